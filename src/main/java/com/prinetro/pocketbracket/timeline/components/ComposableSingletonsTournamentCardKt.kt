package com.prinetro.pocketbracket.timeline.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import com.prinetro.pocketbracket.components.ShimmerAnimation
import com.prinetro.pocketbracket.models.testTournament1

/**
 * Holds shared composable lambdas. shimmerTournamentCardLoading hands tournamentCardLoading to
 * ShimmerAnimation, which calls it with the brush for the loading card.
 */
object ComposableSingletonsTournamentCardKt {
  internal val tournamentCardPreview: @Composable () -> Unit = {
    TournamentCard(testTournament1, true, {})
  }

  internal val tournamentCardLoading: @Composable (Brush) -> Unit = { brush ->
    TournamentCardLoading(brush)
  }

  internal val shimmerTournamentCardLoading: @Composable () -> Unit = {
    ShimmerAnimation(tournamentCardLoading)
  }
}
