/*
 * Cycles the tournament registration-status filter and reloads the list. Each invoke moves the
 * shared status state to the next enum constant, wrapping to the first, then calls getTournaments
 * with every filter state. The instance is a plain () -> Unit, so it can be passed wherever a
 * no-argument click handler is expected.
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

class RegistrationStatusCycle(
    private val registrationStatus: MutableState<TournamentRegistrationStatus>,
    private val viewModel: TournamentsTimelineViewModel,
    private val tournamentName: MutableState<String>,
    private val tournamentGames: MutableState<List<Videogame>?>,
    private val tournamentLocationRadius: MutableState<LocationRadius?>,
    private val tournamentDateRange: MutableState<DateRange?>,
    private val tournamentType: MutableState<TournamentType>,
    private val tournamentPrice: MutableState<TournamentPrice>,
    private val context: Context
) : () -> Unit {
    /**
     * The status is changed before getTournaments runs, so the reload sees the new value through
     * the shared MutableState.
     */
    override operator fun invoke() {
        // Advance to the next registration status, wrapping around to the first one
        if (registrationStatus.value.ordinal + 1 >= TournamentRegistrationStatus.values().size) {
            registrationStatus.value = TournamentRegistrationStatus.values()[0]
        } else {
            registrationStatus.value = TournamentRegistrationStatus.values()[registrationStatus.value.ordinal + 1]
        }
        // The same registrationStatus state is passed on, so the query is built from the value
        // just set.
        getTournaments(
            viewModel = viewModel,
            tournamentName = tournamentName,
            tournamentGames = tournamentGames,
            tournamentLocationRadius = tournamentLocationRadius,
            tournamentDateRange = tournamentDateRange,
            tournamentType = tournamentType,
            tournamentPrice = tournamentPrice,
            tournamentRegistrationStatus = registrationStatus,
            context = context
        )
    }
}
