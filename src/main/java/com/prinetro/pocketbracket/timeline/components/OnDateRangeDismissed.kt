/*
 * Calls getTournaments with the current filter states when the date range picker is dismissed.
 * ToggleDateRange registers an instance through initializeDateRangePickerListeners; this handler
 * writes no state, so the fetch is given whatever tournamentDateRange holds at that moment.
 */
package com.prinetro.pocketbracket.timeline.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.prinetro.pocketbracket.models.DateRange
import com.prinetro.pocketbracket.models.LocationRadius
import com.prinetro.pocketbracket.models.TournamentPrice
import com.prinetro.pocketbracket.models.TournamentRegistrationStatus
import com.prinetro.pocketbracket.models.TournamentType
import com.prinetro.pocketbracket.models.Videogame
import com.prinetro.pocketbracket.timeline.TournamentsTimelineViewModel

internal class OnDateRangeDismissed(
    private val viewModel: TournamentsTimelineViewModel,
    private val tournamentName: MutableState<String>,
    private val tournamentGames: MutableState<List<Videogame>?>,
    private val tournamentLocationRadius: MutableState<LocationRadius?>,
    private val tournamentDateRange: MutableState<DateRange?>,
    private val tournamentType: MutableState<TournamentType>,
    private val tournamentPrice: MutableState<TournamentPrice>,
    private val tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        // Named arguments bind each state to its matching parameter of getTournaments, whatever
        // the parameter order.
        getTournaments(
            viewModel = viewModel,
            tournamentName = tournamentName,
            tournamentGames = tournamentGames,
            tournamentLocationRadius = tournamentLocationRadius,
            tournamentDateRange = tournamentDateRange,
            tournamentType = tournamentType,
            tournamentPrice = tournamentPrice,
            tournamentRegistrationStatus = tournamentRegistrationStatus,
            context = context
        )
    }
}
