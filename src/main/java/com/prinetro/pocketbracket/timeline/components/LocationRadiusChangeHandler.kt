/*
 * Handles a location radius picked in a dialog. It stores the radius, closes the dialog, then
 * reruns the tournament search. It is passed around as a (LocationRadius) -> Unit callback and
 * holds the same filter state objects as the other handlers, so each search is given the current
 * value of every filter.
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

internal class LocationRadiusChangeHandler(
    private val tournamentLocationRadius: MutableState<LocationRadius?>,
    private val setDialogComposable: ((@Composable (BoxScope.() -> Unit))?) -> Unit,
    private val viewModel: TournamentsTimelineViewModel,
    private val tournamentName: MutableState<String>,
    private val tournamentGames: MutableState<List<Videogame>?>,
    private val tournamentDateRange: MutableState<DateRange?>,
    private val tournamentType: MutableState<TournamentType>,
    private val tournamentPrice: MutableState<TournamentPrice>,
    private val tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    private val context: Context
) : (LocationRadius) -> Unit {
    override fun invoke(newRadius: LocationRadius) {
        // This is set before getTournaments runs, because that call is handed this same state
        // object rather than newRadius.
        tournamentLocationRadius.value = newRadius
        setDialogComposable(null)
        // Every filter state is passed, not just the radius, so the refresh can combine all
        // current filters.
        getTournaments(
            viewModel,
            tournamentName,
            tournamentGames,
            tournamentLocationRadius, tournamentDateRange, tournamentType, tournamentPrice, tournamentRegistrationStatus, context
        )
    }
}
