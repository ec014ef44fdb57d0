/*
 * Shows events as a scrolling list ordered by start time, or an error splash when there are none.
 * As a ColumnScope extension, it can only be called inside a Column, and each event item also
 * receives the tournament slug.
 */
package com.prinetro.pocketbracket.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.prinetro.pocketbracket.components.ErrorSplash
import com.prinetro.pocketbracket.details.components.EventItem
import com.prinetro.pocketbracket.models.Event

@Composable
fun ColumnScope.EventsScreen(
    events: List<Event>?,
    tournamentSlug: String
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null list and an empty list both lead to the same splash.
        if (events == null || events.isEmpty()) {
            ErrorSplash("No events found", false)
        } else {
            LazyColumn {
                // sortedBy is stable, so events with equal startAt keep their input order.
                val sortedEvents = events.sortedBy { it.startAt }
                items(sortedEvents.size) { index ->
                    EventItem(sortedEvents[index], tournamentSlug)
                }
            }
        }
    }
}
