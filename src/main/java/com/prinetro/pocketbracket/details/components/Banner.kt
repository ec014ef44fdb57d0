/*
 * Lays out a tournament's summary: a coloured banner strip, a square image placeholder with the
 * name, then optional lines for dates, place and attendee count. Each optional line is shown only
 * when its data exists. All the lines share one text style through BannerLine.
 */
package com.prinetro.pocketbracket.details.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.prinetro.pocketbracket.models.Tournament
import com.prinetro.pocketbracket.utils.toPrettyString

/**
 * The details home tab: images (as placeholders), name, dates, place and attendee count.
 */
@Composable
fun Banner(tournament: Tournament) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A solid 120dp strip in the primary colour stands in for the banner image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(MaterialTheme.colors.primary)
        )
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 64dp rounded square in the secondary colour stands in for the profile image.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colors.secondary)
            )
            Text(
                text = tournament.name,
                modifier = Modifier.padding(start = 16.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h5
            )
        }
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            // The date line needs startAt. With both dates it reads "start - end"; with only
            // startAt it shows the start alone; an endAt without a startAt shows no date line.
            if (tournament.startAt != null) {
                val end = if (tournament.endAt != null) " - ${toPrettyString(tournament.endAt)}" else ""
                BannerLine(toPrettyString(tournament.startAt) + end)
            }
            // Only an explicit true counts as online, so null falls through to the address parts.
            val place = if (tournament.isOnline == true) {
                "Online"
            } else {
                // Null parts are skipped and the rest joined with commas. The sample tournament
                // gives "Sample Hall, Austin, TX, US". Empty but non-null strings are kept.
                listOfNotNull(tournament.venueName, tournament.city, tournament.addrState, tournament.countryCode)
                    .joinToString(", ")
            }
            // When every part is null the joined string is empty, and the place line is omitted.
            if (place.isNotEmpty()) {
                BannerLine(place)
            }
            // A count of zero is still shown, as "0 attendees"; only null hides the line.
            if (tournament.numAttendees != null) {
                BannerLine("${tournament.numAttendees} attendees")
            }
        }
    }
}

/**
 * Shared style for the three optional detail lines, each with 4dp of vertical padding.
 */
@Composable
private fun BannerLine(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(vertical = 4.dp),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.body1
    )
}
