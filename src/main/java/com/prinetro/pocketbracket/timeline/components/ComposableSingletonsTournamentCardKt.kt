package com.prinetro.pocketbracket.timeline.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import com.prinetro.pocketbracket.components.ShimmerAnimation
import com.prinetro.pocketbracket.models.testTournament1

/**
 * Holds shared composable lambdas. lambda_3 hands lambda_2 to ShimmerAnimation, which calls it
 * with the brush for the loading card.
 */
object ComposableSingletonsTournamentCardKt {
  internal val lambda_1: @Composable () -> Unit = {
    TournamentCard(testTournament1, true, {})
  }

  internal val lambda_2: @Composable (Brush) -> Unit = { brush ->
    TournamentCardLoading(brush)
  }

  internal val lambda_3: @Composable () -> Unit = {
    ShimmerAnimation(lambda_2)
  }
}
