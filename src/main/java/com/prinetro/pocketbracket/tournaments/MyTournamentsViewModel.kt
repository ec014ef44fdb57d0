/*
 * Keeps the signed-in user's tournaments as Compose state and pages through them with
 * MyTournamentsRepository. getEvents restarts from an empty LOADING list at page 1. getMoreEvents
 * asks for the next page only while the list is SUCCESS and the last page was full. Both go
 * through load, whose callback appends mapped nodes and records page and isLastPage. Setting
 * LOADING before each fetch is what blocks repeated getMoreEvents calls until a response arrives.
 * cleanup cancels the repository's current job.
 */
package com.prinetro.pocketbracket.tournaments

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinetro.pocketbracket.GetUserTournamentsQuery
import com.prinetro.pocketbracket.models.Tournament
import com.prinetro.pocketbracket.utils.Field
import com.prinetro.pocketbracket.utils.Status
import com.prinetro.pocketbracket.utils.toEvent
import com.prinetro.pocketbracket.utils.toTournament
import kotlinx.coroutines.launch

class MyTournamentsViewModel : ViewModel() {
    private val repository = MyTournamentsRepository()
    /**
     * The list starts empty and NOT_STARTED. It is always replaced with a new Field rather than
     * changed in place, so Compose sees each update.
     */
    val tournaments: MutableState<Field<List<Tournament>>> = mutableStateOf(Field(listOf(), Status.NOT_STARTED))

    /**
     * Also the end test: a page with fewer than 20 nodes marks the last page.
     */
    private val perPage = 20

    // The last page loaded, and whether it was the last one
    private var page = 1
    private var isLastPage = false

    fun getEvents(context: Context) {
        // Cancels any job the repository holds, so the restart begins from the cleared list at
        // page 1.
        repository.currentJob?.cancel()
        tournaments.value = Field(listOf(), Status.LOADING)
        load(1, context)
    }

    /**
     * Called on every recomposition of the last card: it only fetches after a successful page
     * that was full.
     */
    fun getMoreEvents(context: Context) {
        // LOADING and ERROR both return here. After an error, only getEvents starts fetching
        // again.
        if (tournaments.value.status != Status.SUCCESS || isLastPage) return
        tournaments.value = tournaments.value.withStatus(Status.LOADING)
        // For example, after a full page 2 this requests page 3.
        load(page + 1, context)
    }

    // Appends the page to the list held now (empty for page 1); a failure keeps the list
    private fun load(page: Int, context: Context) {
        viewModelScope.launch {
            repository.getUserEvents(page, perPage, context) { response ->
                if (response == null || response.hasErrors()) {
                    tournaments.value = tournaments.value.withStatus(Status.ERROR)
                } else {
                    // Missing data, user or connection all become an empty list. That still counts
                    // as SUCCESS, and since 0 < 20 it ends paging.
                    val nodes = response.data?.currentUser?.tournaments?.nodes.orEmpty()
                    // page moves forward only on a successful response.
                    this@MyTournamentsViewModel.page = page
                    isLastPage = nodes.size < perPage
                    // mapNotNull drops null nodes and nodes that toTournament rejects for lacking
                    // id, name or slug. isLastPage was set from the raw node count, so dropped
                    // nodes do not end paging early.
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
 * Passes the node's fields to toTournament by position. Image URLs keep their nulls so the first
 * and second positions still mean profile and banner. Events that toEvent rejects are dropped.
 */
private fun GetUserTournamentsQuery.Node.toModel() = toTournament(
    id, name, slug, startAt, endAt, isOnline, city, addrState, countryCode, venueName, venueAddress,
    numAttendees, isRegistrationOpen, images?.map { it?.url },
    events?.mapNotNull {
        it?.let { e -> toEvent(e.id, e.name, e.slug, e.startAt, e.numEntrants, e.videogame?.id, e.videogame?.displayName) }
    }
)
