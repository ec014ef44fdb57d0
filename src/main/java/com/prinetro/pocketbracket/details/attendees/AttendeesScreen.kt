/*
 * Shows a tournament's participants as an endlessly scrolling list, loaded a page at a time
 * through AttendeesRepository. The list, the next page number and the last-page flag are all
 * remembered per tournamentSlug. A LaunchedEffect loads the first page, and the last visible row
 * loads each page after it. Every load goes through loadNextPage, whose guard allows only one
 * request at a time. The Field's status picks the content: a full-screen splash or skeleton while
 * the list is empty, otherwise rows with a loading or error item below.
 */
package com.prinetro.pocketbracket.details.attendees

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.prinetro.pocketbracket.GetParticipantsQuery
import com.prinetro.pocketbracket.components.ErrorSplash
import com.prinetro.pocketbracket.components.ShimmerAnimation
import com.prinetro.pocketbracket.details.components.AttendeeProfileLoading
import com.prinetro.pocketbracket.details.components.AttendeesListLoading
import com.prinetro.pocketbracket.details.tournament
import com.prinetro.pocketbracket.utils.Field
import com.prinetro.pocketbracket.utils.Status
import kotlinx.coroutines.launch

/**
 * Each page's size is compared with this to decide when paging stops.
 */
private const val PER_PAGE = 50

/**
 * Participants of the current [tournament], a page of 50 at a time; the state starts over for
 * another tournamentSlug.
 */
@Composable
fun ColumnScope.AttendeesScreen(tournamentSlug: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept for the composable's whole lifetime, not reset when tournamentSlug changes.
    val repository = remember { AttendeesRepository() }
    // Keyed on tournamentSlug: a new slug discards the loaded list and starts again from
    // NOT_STARTED.
    var attendees by remember(tournamentSlug) {
        mutableStateOf(Field(listOf<GetParticipantsQuery.Node>(), Status.NOT_STARTED))
    }
    // Pages are 1-based; it moves forward only after a page loads successfully.
    var nextPage by remember(tournamentSlug) { mutableStateOf(1) }
    // Set once a page comes back with fewer than PER_PAGE participants
    var lastPageLoaded by remember(tournamentSlug) { mutableStateOf(false) }

    // Called from both the initial effect and the last row's effect. The guard makes a second call
    // while a request is in flight do nothing, and makes every call after the last page do
    // nothing.
    fun loadNextPage() {
        if (attendees.status == Status.LOADING || lastPageLoaded) return
        // Set before the coroutine starts, so a call in the same frame already sees LOADING and
        // returns.
        attendees = attendees.withStatus(Status.LOADING)
        scope.launch {
            // Asks for page nextPage of the current tournament's id. The callback may receive a
            // null response.
            repository.getAttendees(tournament!!.id.toString(), nextPage, context) { response ->
                val nodes = response?.data?.tournament?.participants?.nodes
                // A null anywhere along response, data, tournament or participants counts as a
                // failure. The loaded rows are kept and nextPage is not advanced, so the next
                // attempt asks for the same page.
                if (nodes == null) {
                    attendees = attendees.withStatus(Status.ERROR)
                } else {
                    // Null entries are dropped, but the page-size check below uses the unfiltered
                    // size.
                    attendees = Field(attendees.data + nodes.filterNotNull(), Status.SUCCESS)
                    // A page of 50 keeps paging on and moves nextPage to 2. A page of 37 marks the
                    // end, and no further request is made.
                    lastPageLoaded = nodes.size < PER_PAGE
                    nextPage++
                }
            }
        }
    }

    // Runs on first composition and again whenever tournamentSlug changes, after the remembered
    // state above has been reset.
    LaunchedEffect(tournamentSlug) { loadNextPage() }

    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .background(MaterialTheme.colors.background),
        contentAlignment = Alignment.Center
    ) {
        // With nothing loaded: ERROR shows the error splash, SUCCESS shows the neutral empty
        // notice, and NOT_STARTED or LOADING shows the skeleton list.
        if (attendees.data.isEmpty()) {
            when (attendees.status) {
                Status.ERROR -> ErrorSplash("Error fetching attendees from smash.gg")
                Status.SUCCESS -> ErrorSplash("No attendees found", false)
                else -> AttendeesListLoading()
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top
            ) {
                // The effect is keyed on Unit, so it fires once each time the current last row is
                // composed. After a page is appended, the new last row carries its own effect.
                itemsIndexed(attendees.data) { index, attendee ->
                    // Runs when the last row enters the composition
                    if (index == attendees.data.size - 1) {
                        LaunchedEffect(Unit) { loadNextPage() }
                    }
                    AttendeeRow(attendee)
                }
                // A footer item under the rows: a shimmer placeholder row while the next page
                // loads, or an error message if a later page failed.
                when (attendees.status) {
                    Status.LOADING -> item {
                        ShimmerAnimation { brush -> AttendeeProfileLoading(brush) }
                    }
                    Status.ERROR -> item {
                        Box(modifier = Modifier.padding(vertical = 32.dp)) {
                            ErrorSplash("Error fetching more attendees from smash.gg")
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}

/**
 * Shows one participant: a circular picture placeholder, an optional dimmed prefix and the gamer
 * tag.
 */
@Composable
private fun AttendeeRow(attendee: GetParticipantsQuery.Node) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Images are not loaded: a placeholder stands for the profile picture
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colors.secondary)
        )
        // The prefix is shown only when it is neither null nor blank, so rows without one begin
        // with the gamer tag.
        if (!attendee.prefix.isNullOrBlank()) {
            Text(
                text = attendee.prefix,
                modifier = Modifier.padding(start = 16.dp),
                color = MaterialTheme.colors.onBackground.copy(alpha = 0.6f),
                style = MaterialTheme.typography.h6
            )
        }
        // A null gamerTag shows as empty text; the row still takes its full height.
        Text(
            text = attendee.gamerTag ?: "",
            modifier = Modifier.padding(start = 16.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h6
        )
    }
}
