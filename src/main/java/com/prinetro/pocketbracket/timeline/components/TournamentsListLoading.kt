/*
 * Shows a vertically scrollable column of shimmering tournament-card placeholders while the list
 * loads.
 */
package com.prinetro.pocketbracket.timeline.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prinetro.pocketbracket.components.ShimmerAnimation

@Composable
fun TournamentsListLoading(numItems: Int = 2) {
    Column(
        modifier = Modifier
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The range is inclusive and has a floor of 2, so max(numItems, 2) + 1 cards are drawn: 3
        // for the default or any value up to 2, and 6 for 5.
        for (i in 0..maxOf(numItems, 2)) {
            ShimmerAnimation(
                ui = ComposableSingletonsTournamentsListLoadingKt.tournamentCardLoading
            )
        }
    }
}
