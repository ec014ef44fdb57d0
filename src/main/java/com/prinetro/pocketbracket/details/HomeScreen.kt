/*
 * Shows the tournament banner at the top of a start-aligned column.
 */
package com.prinetro.pocketbracket.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.prinetro.pocketbracket.details.components.Banner

@Composable
fun ColumnScope.HomeScreen() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // tournament comes from outside this function, and the !! throws if it is still null when
        // this composes.
        Banner(tournament!!)
    }
}
