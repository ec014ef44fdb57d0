/*
 * Holds two lazy-list item bodies: a spinner while more tournaments load, and a message when that
 * load fails.
 */
package com.prinetro.pocketbracket.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal object MyTournamentsScreenComposables {
    /**
     * These are stored as lambda values with a LazyItemScope receiver, so callers can pass them
     * directly as item content.
     */
    val Loading: @Composable LazyItemScope.() -> Unit = {
        CircularProgressIndicator(
            strokeWidth = 4.dp
        )
    }

    /**
     * The onBackground color keeps the text readable against the theme background.
     */
    val LoadingFailed: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Could not load additional tournaments",
            color = MaterialTheme.colors.onBackground
        )
    }
}
