/*
 * Shows the user's tournaments as a titled section that fills the space its parent column has
 * left, backed by MyTournamentsViewModel. When it enters composition it starts a first fetch
 * unless the model already reports success, and it calls cleanup when it leaves. The body picks a
 * view from the model's tournaments status and data: an error or empty splash, a loading skeleton,
 * or a paged LazyColumn. Paging is driven from composition: composing the last row asks the model
 * for more events, and a footer row shows the state of that follow-up request.
 */
package com.prinetro.pocketbracket.tournaments

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prinetro.pocketbracket.components.ErrorSplash
import com.prinetro.pocketbracket.timeline.components.TournamentCard
import com.prinetro.pocketbracket.timeline.components.TournamentsListLoading
import com.prinetro.pocketbracket.utils.Status
import com.prinetro.pocketbracket.utils.openTournamentDetailsScreen

@Composable
fun ColumnScope.MyTournamentsScreen(
    setDialogComposable: (@Composable (BoxScope.() -> Unit)) -> Unit,
    model: MyTournamentsViewModel = viewModel()
    ) {

    // Modifier.weight exists only in ColumnScope, which is why the function extends ColumnScope;
    // it must be called inside a Column and takes the height that the caller's other children
    // leave.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val context = LocalContext.current
        // Keyed on model, so the fetch check and the cleanup run again only when a different view
        // model instance is passed in.
        DisposableEffect(model) {

            if (model.tournaments.value.status != Status.SUCCESS) {
                model.getEvents(context)
            }

            onDispose {
                model.cleanup()
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.primarySurface)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // primarySurface resolves to surface in a dark theme and primary in a light one, so
            // the text colour is switched to match the background behind it.
            Text("My Tournaments",
                color = if (isSystemInDarkTheme()) MaterialTheme.colors.onSurface else MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.h4)
        }

        Box (
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(MaterialTheme.colors.background),
            contentAlignment = Alignment.Center
        ) {

            // With no rows, the status decides the view: ERROR means the first fetch failed,
            // SUCCESS means the account has no tournaments, and any other status shows the loading
            // skeleton.
            if (model.tournaments.value.data.isEmpty()) {

                if (model.tournaments.value.status == Status.ERROR) {
                    ErrorSplash("Error fetching your tournaments from smash.gg")
                } else if (model.tournaments.value.status == Status.SUCCESS) {
                    ErrorSplash("No tournaments found", false)
                } else {
                    TournamentsListLoading(numItems = model.tournaments.value.data.size)
                }

            } else {

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    // Each row is keyed by the tournament's id, so a row keeps its identity when
                    // pages are appended.
                    itemsIndexed(model.tournaments.value.data, key = { index, tournament -> tournament.id }) { index, tournament ->

                        // Reaching the last card loads the next page
                        if (index == model.tournaments.value.data.size - 1) {
                            // This call happens during composition, so it runs every time the last
                            // row is composed, recompositions included.
                            model.getMoreEvents(context)
                        }

                        // Tapping any event on the card opens the details screen for the whole
                        // tournament.
                        TournamentCard(
                            tournament,
                            isMyTournamentsScreen = true,
                            onEventClicked = { url ->
                                context.openTournamentDetailsScreen(tournament)
                            }
                        )

                    }

                    // The footer after the rows shows only the state of the next-page request: a
                    // placeholder card while it is LOADING, an inline error on ERROR, and nothing
                    // for any other status. Rows already loaded stay on screen when a later page
                    // fails.
                    when (model.tournaments.value.status) {
                        Status.LOADING -> {
                            item {
                                TournamentCardPlaceholder()
                            }
                        }
                        Status.ERROR -> {
                            item {
                                Text(
                                    text = "Error fetching more tournaments",
                                    color = MaterialTheme.colors.error,
                                    modifier = Modifier.padding(16.dp)
                                )
                            }
                        }
                        else -> {}
                    }

                }

            }

        }

    }
}
