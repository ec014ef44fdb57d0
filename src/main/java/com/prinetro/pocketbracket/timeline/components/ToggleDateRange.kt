/*
 * Switches the date range filter on or off from a single control. With no range set, it registers
 * a pair of handlers, OnDateRangePicked and OnDateRangeDismissed, built from the same filter
 * states, and then opens the picker through context. With a range set, it clears the range and
 * calls getTournaments at once. Fetching on the opening path therefore happens only later, from
 * whichever handler the picker triggers.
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

internal class ToggleDateRange(
    private val tournamentDateRange: MutableState<DateRange?>,
    private val context: Context,
    private val viewModel: TournamentsTimelineViewModel,
    private val tournamentName: MutableState<String>,
    private val tournamentGames: MutableState<List<Videogame>?>,
    private val tournamentLocationRadius: MutableState<LocationRadius?>,
    private val tournamentType: MutableState<TournamentType>,
    private val tournamentPrice: MutableState<TournamentPrice>,
    private val tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
) : Function0<Unit> {
    override fun invoke() {
        // Null counts as the filter being off, so this branch turns it on; any non-null range,
        // whatever its dates, counts as on and is cleared below.
        if (tournamentDateRange.value == null) {
            // The listeners are set up before the picker is shown, so they are in place by the
            // time a range can be picked or the picker dismissed.
            initializeDateRangePickerListeners(
                tournamentDateRange = tournamentDateRange,
                onDateRangePicked = OnDateRangePicked(
                    viewModel = viewModel,
                    tournamentName = tournamentName,
                    tournamentGames = tournamentGames,
                    tournamentLocationRadius = tournamentLocationRadius,
                    tournamentDateRange = tournamentDateRange,
                    tournamentType = tournamentType,
                    tournamentPrice = tournamentPrice,
                    tournamentRegistrationStatus = tournamentRegistrationStatus,
                    context = context
                ),
                onDateRangeDismissed = OnDateRangeDismissed(
                    viewModel = viewModel,
                    tournamentName = tournamentName,
                    tournamentGames = tournamentGames,
                    tournamentLocationRadius = tournamentLocationRadius,
                    tournamentDateRange = tournamentDateRange,
                    tournamentType = tournamentType,
                    tournamentPrice = tournamentPrice,
                    tournamentRegistrationStatus = tournamentRegistrationStatus,
                    context = context,
                )
            )
            // No fetch runs on this path; refreshing is left to the handler that fires when the
            // picker closes.
            context.showDateRangePicker()
        } else {
            // Clearing comes first, so the fetch below is handed a state that no longer holds a
            // date filter.
            tournamentDateRange.value = null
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
}
