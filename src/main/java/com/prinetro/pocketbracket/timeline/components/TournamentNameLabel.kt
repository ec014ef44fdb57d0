/*
 * Draws the "Tournament Name" caption in the given colour at half opacity, as a composable lambda
 * object.
 */
package com.prinetro.pocketbracket.timeline.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class TournamentNameLabel(
    private val textColor: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("Tournament Name", color = textColor.copy(alpha = 0.5f))
    }
}
