/*
 * Holds one shared lambda that draws TournamentCardLoading with whatever brush its caller
 * supplies.
 */
package com.prinetro.pocketbracket.timeline.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush

object ComposableSingletonsTournamentsListLoadingKt {
  internal val tournamentCardLoading: @Composable (Brush) -> Unit = { brush ->
    TournamentCardLoading(brush)
  }
}
