/*
 * Keeps the timeline's search filters as remembered Compose state, passes them to the header for
 * editing, and renders the view model's tournament list below it. On entering composition it
 * starts a fetch with those filters unless the view model already reports SUCCESS, and it calls
 * the view model's cleanup on leaving composition. Composing the last card requests the next page.
 * A footer row then shows a spinner or an error, depending on status. The header's reset action
 * restores all seven filters to null, empty or NO_FILTER before requesting tournaments again.
 */
package com.prinetro.pocketbracket.timeline

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prinetro.pocketbracket.components.ErrorSplash
import com.prinetro.pocketbracket.components.MediumCircularProgressIndicator
import com.prinetro.pocketbracket.models.DateRange
import com.prinetro.pocketbracket.models.LocationRadius
import com.prinetro.pocketbracket.models.TournamentPrice
import com.prinetro.pocketbracket.models.TournamentRegistrationStatus
import com.prinetro.pocketbracket.models.TournamentType
import com.prinetro.pocketbracket.models.Videogame
import com.prinetro.pocketbracket.timeline.components.TimelineHeader
import com.prinetro.pocketbracket.timeline.components.TournamentCard
import com.prinetro.pocketbracket.timeline.components.TournamentsListLoading
import com.prinetro.pocketbracket.timeline.components.getTournaments
import com.prinetro.pocketbracket.utils.Status
import com.prinetro.pocketbracket.utils.openTournamentDetailsScreen
import java.util.Date

/**
 * Evaluated once when this file's top-level properties are initialized, so the date stays fixed
 * for the life of the process.
 */
val today = Date()

/**
 * This Composable controls [TimelineHeader] and [TournamentCard].
 */
@Composable
fun ColumnScope.TournamentsTimelineScreen(
    clickable: Boolean,
    setDialogComposable: ((@Composable BoxScope.() -> Unit)?) -> Unit,
    viewModel: TournamentsTimelineViewModel = viewModel()
) {
    // weight(1f) makes this column take the height left over in the caller's Column, which is why
    // the screen is declared as a ColumnScope extension.
    Column(modifier = Modifier
        .weight(1f)
        .fillMaxWidth(fraction = 1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        val context = LocalContext.current
        // Filters live in remember, so they survive recomposition but are rebuilt with their
        // initial values when the screen leaves composition and comes back.
        val tournamentName = remember { mutableStateOf("") }
        val tournamentGames = remember { mutableStateOf<List<Videogame>?>(null) }
        val tournamentLocationRadius = remember {
            mutableStateOf<LocationRadius?>(null)
        }
        val tournamentDateRange = remember {
            mutableStateOf<DateRange?>(null)
        }
        val tournamentType = remember { mutableStateOf(TournamentType.NO_FILTER) }
        val tournamentPrice = remember { mutableStateOf(TournamentPrice.NO_FILTER) }
        val tournamentRegistrationStatus = remember {
            mutableStateOf(TournamentRegistrationStatus.NO_FILTER)
        }
        // Keyed on the view model, the effect runs once per instance. Skipping the fetch on
        // SUCCESS keeps results the view model already holds instead of requesting them again.
        DisposableEffect(viewModel) {
            if (viewModel.tournaments.value.status != Status.SUCCESS) {
                fetchTournaments(
                    viewModel,
                    tournamentName,
                    tournamentGames,
                    tournamentLocationRadius,
                    tournamentDateRange,
                    tournamentType,
                    tournamentPrice,
                    tournamentRegistrationStatus,
                    context
                )
            }
            // Runs when the screen leaves composition or when a different view model instance
            // replaces the key.
            onDispose { viewModel.cleanup() }
        }

        // The header gets the same MutableState objects held here, so its filter edits are visible
        // to this screen and to fetches that read them.
        TimelineHeader(
            tournamentName = tournamentName,
            selectedVideogames = tournamentGames,
            selectedLocation = tournamentLocationRadius,
            selectedDate = tournamentDateRange,
            selectedType = tournamentType,
            selectedPrice = tournamentPrice,
            selectedRegistrationStatus = tournamentRegistrationStatus,
            onResetButtonClick= {
                tournamentName.value = ""
                tournamentGames.value = null
                tournamentLocationRadius.value = null
                tournamentDateRange.value = null
                tournamentType.value = TournamentType.NO_FILTER
                tournamentPrice.value = TournamentPrice.NO_FILTER
                tournamentRegistrationStatus.value = TournamentRegistrationStatus.NO_FILTER
                viewModel.getTournaments(context = context)
            },
            clickable,
            setDialogComposable,
            viewModel
        )

        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .background(color = MaterialTheme.colors.background),
            contentAlignment = Alignment.Center
        ) {
            // The view model always holds a non-null list, even while loading or after an error.
            // An empty list is told apart by status: error splash, "no results" on success,
            // otherwise the loading placeholder.
            if (viewModel.tournaments.value.data.isEmpty()) {
                // An empty list with ERROR means the first page itself failed, so no cards are
                // available to show.
                if (viewModel.tournaments.value.status == Status.ERROR) {
                    ErrorSplash(text = "Error fetching tournaments from smash.gg")
                } else if (viewModel.tournaments.value.status == Status.SUCCESS) {
                    ErrorSplash(text = "No tournaments found", false)
                } else {
                    TournamentsListLoading()
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Item ids serve as stable keys, so a card keeps its state while items shift.
                    // Ids must be unique in the list, because LazyColumn rejects duplicate keys.
                    itemsIndexed(
                        viewModel.tournaments.value.data,
                        key = { _, item -> item.id }) { i, item ->
                        // Reaching the last card loads the next page
                        if (i == viewModel.tournaments.value.data.size - 1) {
                            // This runs whenever the last item composes, including on
                            // recomposition. With 20 items, index 19 triggers it each time.
                            // Nothing here stops repeated calls.
                            viewModel.getMoreTournaments(context)
                        }
                        TournamentCard(
                            tournament = item,
                            clickable = clickable,
                            openUrl = { context.openTournamentDetailsScreen(item) }
                        )
                    }
                    // The list is non-empty in this branch, so LOADING means a further page is
                    // loading. The spinner is added as one extra row after the cards.
                    if (viewModel.tournaments.value.status == Status.LOADING) {
                        item {
                            MediumCircularProgressIndicator(
                                modifier = Modifier.fillMaxWidth(),
                                text = "Loading tournaments..."
                            )
                        }
                    } else if (viewModel.tournaments.value.status == Status.ERROR) {
                        // ERROR with cards present means a later page failed. The cards already
                        // loaded stay visible above this row.
                        item {
                            Box(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .padding(vertical = 32.dp)
                            ) {
                                ErrorSplash(
                                    text = "Error fetching more tournaments from smash.gg",
                                    true
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Forwards every filter state and the context, in the same order, to getTournaments from the
 * components package.
 */
private fun ColumnScope.fetchTournaments(
    model: TournamentsTimelineViewModel,
    tournamentName: MutableState<String>,
    tournamentGames: MutableState<List<Videogame>?>,
    tournamentLocationRadius: MutableState<LocationRadius?>,
    tournamentDateRange: MutableState<DateRange?>,
    tournamentType: MutableState<TournamentType>,
    tournamentPrice: MutableState<TournamentPrice>,
    tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    context: Context
) = getTournaments(
    model, tournamentName, tournamentGames, tournamentLocationRadius, tournamentDateRange,
    tournamentType, tournamentPrice, tournamentRegistrationStatus, context
)

/**
 * The preview calls the screen without a view model argument, so the default viewModel() supplies
 * one.
 */
@Preview(showBackground = true)
@Composable
fun TournamentsTimelineScreenPreview() {
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because the screen is a ColumnScope extension, it can only be called inside a Column
        // like this one. It is called with clickable false and a dialog setter that ignores its
        // argument.
        TournamentsTimelineScreen(
            false,
            setDialogComposable = {}
        )
    }
}
