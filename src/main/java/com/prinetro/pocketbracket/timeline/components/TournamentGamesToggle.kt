/*
 * Toggles the games filter on the timeline. With no games selected it opens a game picker; with
 * games selected it clears them. Choosing games in the picker and clearing both end by rerunning
 * the tournament search through getTournaments with every filter state. Cancelling the picker only
 * closes it.
 */
package com.prinetro.pocketbracket.timeline.components

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.prinetro.pocketbracket.models.DateRange
import com.prinetro.pocketbracket.models.LocationRadius
import com.prinetro.pocketbracket.models.TournamentPrice
import com.prinetro.pocketbracket.models.TournamentRegistrationStatus
import com.prinetro.pocketbracket.models.TournamentType
import com.prinetro.pocketbracket.models.Videogame
import com.prinetro.pocketbracket.timeline.TournamentsTimelineViewModel

internal class TournamentGamesToggle(
    private val tournamentGames: MutableState<List<Videogame>?>,
    private val setDialogComposable: ((@Composable (BoxScope.() -> Unit))?) -> Unit,
    private val viewModel: TournamentsTimelineViewModel,
    private val tournamentName: MutableState<String>,
    private val tournamentLocationRadius: MutableState<LocationRadius?>,
    private val tournamentDateRange: MutableState<DateRange?>,
    private val tournamentType: MutableState<TournamentType>,
    private val tournamentPrice: MutableState<TournamentPrice>,
    private val tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    private val context: Context
) : () -> Unit {
    override fun invoke() { showDialog() }

    // Opens the game picker when no games are selected; otherwise clears the games filter.
    private fun showDialog() {
        // The dialog is stored as a composable lambda, so ChooseGamesDialog only runs once the
        // host draws it.
        if (tournamentGames.value == null) setDialogComposable {
            // The second callback closes the picker without changing the games or searching.
            ChooseGamesDialog({ videogames ->
                tournamentGames.value = videogames
                // The picked games are stored and the picker closed before the search, so the
                // search reads the new list.
                setDialogComposable(null)
                getTournaments(
                    viewModel,
                    tournamentName,
                    tournamentGames,
                    tournamentLocationRadius, tournamentDateRange, tournamentType, tournamentPrice, tournamentRegistrationStatus, context
                )
            }, { setDialogComposable(null) })
        }
        else {
            // Clearing needs no dialog. Null marks the filter as off, so the next toggle opens the
            // picker again.
            tournamentGames.value = null
            getTournaments(
                viewModel,
                tournamentName,
                tournamentGames,
                tournamentLocationRadius, tournamentDateRange, tournamentType, tournamentPrice, tournamentRegistrationStatus, context
            )
        }
    }
}
