/*
 * Steps the tournament type filter in its shared Compose state to the next TournamentType constant
 * and then calls getTournaments with all filter states. It works as a () -> Unit handler and holds
 * only references to the MutableStates it updates and forwards.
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

internal class CycleTournamentType(
    private val tournamentType: MutableState<TournamentType>,
    private val viewModel: TournamentsTimelineViewModel,
    private val tournamentName: MutableState<String>,
    private val tournamentGames: MutableState<List<Videogame>?>,
    private val tournamentLocationRadius: MutableState<LocationRadius?>,
    private val tournamentDateRange: MutableState<DateRange?>,
    private val tournamentPrice: MutableState<TournamentPrice>,
    private val tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        // Advance to the next type, wrapping around after the last one
        val newType = tournamentType.value.ordinal + 1
        // Wrapping uses the same comparison as the price cycle: with four constants, ordinal 3
        // yields 4, which reaches size and resets to the first constant, while ordinal 1 simply
        // becomes 2.
        tournamentType.value = TournamentType.values()[if (newType >= TournamentType.values().size) 0 else newType]
        // Because the type is assigned first, the fetch is given the updated state.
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
