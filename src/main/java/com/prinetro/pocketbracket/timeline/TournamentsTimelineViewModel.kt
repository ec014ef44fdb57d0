/*
 * Keeps the timeline's paged list of tournaments as Compose state and loads pages through
 * TournamentsTimelineRepository. getTournaments starts over at page 1 with a new filter.
 * getMoreTournaments asks for the page after the last one that loaded successfully. Both go
 * through load, which appends a page's nodes, converted to Tournament models, and records that
 * page's filter and whether it came back short.
 */
package com.prinetro.pocketbracket.timeline

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinetro.pocketbracket.GetTournamentsQuery
import com.prinetro.pocketbracket.models.Tournament
import com.prinetro.pocketbracket.models.TournamentFilter
import com.prinetro.pocketbracket.utils.Field
import com.prinetro.pocketbracket.utils.Status
import com.prinetro.pocketbracket.utils.toEvent
import com.prinetro.pocketbracket.utils.toTournament
import kotlinx.coroutines.launch

class TournamentsTimelineViewModel : ViewModel() {
    private val repository = TournamentsTimelineRepository()
    /**
     * Starts empty with NOT_STARTED. The data only grows while one filter is in use, and
     * getTournaments resets it to an empty list.
     */
    val tournaments: MutableState<Field<List<Tournament>>> = mutableStateOf(Field(listOf(), Status.NOT_STARTED))

    // The filter of the last page loaded, and whether that page was the last one
    private var lastFilter = TournamentFilter()
    private var isLastPage = false

    fun getTournaments(tournamentFilter: TournamentFilter = TournamentFilter(), context: Context) {
        // The running request is cancelled before the list is cleared, because load appends to
        // whatever list is held when a response arrives.
        repository.currentJob?.cancel()
        tournaments.value = Field(listOf(), Status.LOADING)
        load(tournamentFilter.withPage(1), context)
    }

    /**
     * Called on every recomposition of the last card: it only fetches after a successful page
     * that was full.
     */
    fun getMoreTournaments(context: Context) {
        if (tournaments.value.status != Status.SUCCESS || isLastPage) return
        tournaments.value = tournaments.value.withStatus(Status.LOADING)
        load(lastFilter.withPage(lastFilter.page + 1), context)
    }

    // Appends the page to the list held now (empty for page 1); a failure keeps the list
    private fun load(filter: TournamentFilter, context: Context) {
        viewModelScope.launch {
            repository.getTournaments(filter, context) { response ->
                if (response == null || response.hasErrors()) {
                    tournaments.value = tournaments.value.withStatus(Status.ERROR)
                } else {
                    val nodes = response.data?.tournaments?.nodes.orEmpty()
                    lastFilter = filter
                    // A page shorter than perPage marks the end. With perPage 20, a page of 7
                    // nodes sets isLastPage. A page of exactly 20 allows one more request, and
                    // that request may come back empty.
                    isLastPage = nodes.size < filter.perPage
                    tournaments.value = Field(
                        tournaments.value.data + nodes.mapNotNull { it?.toModel() },
                        Status.SUCCESS
                    )
                }
            }
        }
    }

    fun cleanup() {
        repository.currentJob?.cancel()
    }
}

/**
 * Null events are dropped and null image entries give a null url. An event without a videogame
 * passes a null id and name to toEvent.
 */
private fun GetTournamentsQuery.Node.toModel() = toTournament(
    id, name, slug, startAt, endAt, isOnline, city, addrState, countryCode, venueName, venueAddress,
    numAttendees, isRegistrationOpen, images?.map { it?.url },
    events?.mapNotNull {
        it?.let { e -> toEvent(e.id, e.name, e.slug, e.startAt, e.numEntrants, e.videogame?.id, e.videogame?.displayName) }
    }
)
