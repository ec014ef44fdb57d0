/*
 * Reacts to each change of the tournament name text. It stores the new name and reruns the
 * tournament search with the name and all other filter states. It is used as a (String) -> Unit
 * callback, so every call starts a search, even when the name is unchanged.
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

internal class TournamentNameChangeHandler(
    private val tournamentName: MutableState<String>,
    private val viewModel: TournamentsTimelineViewModel,
    private val tournamentGames: MutableState<List<Videogame>?>,
    private val tournamentLocationRadius: MutableState<LocationRadius?>,
    private val tournamentDateRange: MutableState<DateRange?>,
    private val tournamentType: MutableState<TournamentType>,
    private val tournamentPrice: MutableState<TournamentPrice>,
    private val tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    private val context: Context
) : (String) -> Unit {
    override fun invoke(newName: String) {
        // The name is written first because getTournaments reads it back from this state, not from
        // newName.
        tournamentName.value = newName
        getTournaments(
            viewModel,
            tournamentName,
            tournamentGames,
            tournamentLocationRadius, tournamentDateRange, tournamentType, tournamentPrice, tournamentRegistrationStatus, context
        )
    }
}
