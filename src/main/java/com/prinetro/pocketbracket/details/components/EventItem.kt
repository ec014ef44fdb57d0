/*
 * Renders one event as a row: a text column that opens the event's own page in a browser when
 * tapped, and a Register button that opens the tournament's registration page. The start time and
 * videogame lines appear only when those fields are non-null.
 */
package com.prinetro.pocketbracket.details.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.prinetro.pocketbracket.models.Event
import com.prinetro.pocketbracket.utils.openBrowser
import com.prinetro.pocketbracket.utils.toPrettyString

@Composable
fun EventItem(event: Event, tournamentSlug: String) {
    // Read here because composition locals can only be read during composition, not inside the
    // click lambdas that use it.
    val context = LocalContext.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the column whatever width the button leaves, so long event names wrap
        // instead of pushing the button off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = { openBrowser(context, event.url) })
                .padding(8.dp)
        ) {
            if (event.startAt != null) {
                Text(
                    text = toPrettyString(event.startAt),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body1
                )
            }
            Text(
                text = event.name,
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h5,
            )
            if (event.videogame != null) {
                Text(
                    text = event.videogame.displayName,
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
        Button(
            modifier = Modifier.padding(4.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary),
            onClick = { openBrowser(context, "https://smash.gg/${tournamentSlug}/register") }
        ) {
            Text(text = "Register", color = MaterialTheme.colors.onPrimary)
        }
    }
}
