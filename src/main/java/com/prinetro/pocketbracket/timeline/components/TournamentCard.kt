/*
 * Draws one tournament as a full-width Material card, plus a loading skeleton with the same
 * outline. TournamentCard stacks a 100dp banner block over the name, start time, place and
 * attendee count. Any optional value that is null drops its line, so card heights differ. A tap
 * goes to one of two callbacks, chosen by isMyTournamentsScreen. TournamentCardLoading repeats the
 * outer card and banner height, then swaps each text line for a bar. Every block is painted with
 * the brush the caller hands in, such as the shimmer that TournamentCardPlaceholder supplies.
 */
package com.prinetro.pocketbracket.timeline.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.prinetro.pocketbracket.models.Tournament
import com.prinetro.pocketbracket.utils.toPrettyString

/**
 * A tournament's banner, name, start, place and attendees. A tap calls openUrl, or on My
 * tournaments onEventClicked with the tournament's page.
 */
@Composable
fun TournamentCard(
    tournament: Tournament,
    clickable: Boolean = true,
    openUrl: () -> Unit = {},
    isMyTournamentsScreen: Boolean = false,
    onEventClicked: (String) -> Unit = {}
) {
    // The 8dp outer padding and 4dp elevation match TournamentCardLoading, so swapping one card
    // for the other keeps the list's spacing.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clickable(enabled = clickable) {
                if (isMyTournamentsScreen) onEventClicked("https://smash.gg/${tournament.slug}")
                else openUrl()
            },
        elevation = 4.dp
    ) {
        Column {
            // Images are not loaded: the banner is a plain placeholder
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(MaterialTheme.colors.primaryVariant)
            )
            Column(modifier = Modifier.padding(8.dp)) {
                Text(
                    text = tournament.name,
                    style = MaterialTheme.typography.h6,
                    fontWeight = FontWeight.Bold
                )
                // The start line appears only when startAt is set, and it is formatted by
                // toPrettyString.
                tournament.startAt?.let { Text(text = toPrettyString(it)) }
                // Only isOnline == true shows "Online"; false and null both fall through to the
                // place. The parts that are present are joined, so city "Austin", addrState null
                // and countryCode "US" give "Austin, US". All three null give an empty Text that
                // still takes its slot.
                Text(
                    text = if (tournament.isOnline == true) "Online" else listOfNotNull(
                        tournament.city,
                        tournament.addrState,
                        tournament.countryCode
                    ).joinToString(", ")
                )
                // A count of 2 reads "2 attendees"; a null count leaves the line out.
                tournament.numAttendees?.let { Text(text = "$it attendees") }
            }
        }
    }
}

/**
 * The caller owns the brush, so a single animated brush moves across the banner and every bar
 * together.
 */
@Composable
fun TournamentCardLoading(brush: Brush) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        elevation = 4.dp
    ) {
        Column {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(brush)
            )
            Column(modifier = Modifier.padding(8.dp)) {
                // Four bars of 16dp with 4dp vertical padding stand for the four text lines of a
                // real card. Their widths are 70%, 40%, 50% and 30% of the row.
                for (fraction in listOf(0.7f, 0.4f, 0.5f, 0.3f)) {
                    Spacer(
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .fillMaxWidth(fraction)
                            .height(16.dp)
                            .background(brush)
                    )
                }
            }
        }
    }
}
