package com.prinetro.pocketbracket.tournaments

import androidx.compose.runtime.Composable
import com.prinetro.pocketbracket.components.ShimmerAnimation
import com.prinetro.pocketbracket.timeline.components.TournamentCardLoading

/**
 * The card shown at the end of the list while the next page loads.
 */
@Composable
fun TournamentCardPlaceholder() {
    ShimmerAnimation { brush -> TournamentCardLoading(brush) }
}
