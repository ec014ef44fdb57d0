/*
 * Fetches a page of tournaments from the GraphQL API by turning a TournamentFilter into the
 * optional inputs of GetTournamentsQuery. Each call builds its own Apollo client with an
 * authorization interceptor and runs the query in a launched child job. That job has a 15-second
 * limit and passes the response, or null, to the caller's callback. currentJob keeps the latest
 * job so a caller can cancel it, and getTournaments suspends until that job ends.
 */
package com.prinetro.pocketbracket.timeline

import android.content.Context

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.prinetro.pocketbracket.GetTournamentsQuery
import com.prinetro.pocketbracket.home.apiKey
import com.prinetro.pocketbracket.models.TournamentFilter
import com.prinetro.pocketbracket.models.TournamentRegistrationStatus
import com.prinetro.pocketbracket.models.TournamentType
import com.prinetro.pocketbracket.type.TournamentLocationFilter
import com.prinetro.pocketbracket.utils.AuthorizationInterceptor
import com.prinetro.pocketbracket.utils.apiUrl
import com.prinetro.pocketbracket.utils.addDays
import com.prinetro.pocketbracket.utils.addHours

import java.util.Date

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import okhttp3.OkHttpClient

class TournamentsTimelineRepository {

    /**
     * Replaced on every call; cancelling it ends the query without calling onResponse, because
     * only ApolloException is caught below.
     */
    var currentJob: Job? = null

    suspend fun getTournaments(filter: TournamentFilter, context: Context, onResponse: (Response<GetTournamentsQuery.Data>?) -> Unit) {

        // apiKey!! throws before any request is made if the key is still null.
        val apolloClient = ApolloClient.builder().serverUrl(apiUrl(context))
            .okHttpClient(OkHttpClient.Builder()
                .addInterceptor(AuthorizationInterceptor(context, apiKey!!))
                .build())
            .build()

        // coroutineScope keeps getTournaments from returning until the launched job has finished
        // or been cancelled.
        coroutineScope {
            currentJob = launch {
                // A timeout or an Apollo failure both hand null to the callback
                val response = try {
                    // When the limit passes, this yields null, which the callback receives.
                    withTimeoutOrNull(15_000L) {

                        // An absent input leaves the online/offline filter off, so any tournament
                        // type other than these two matches both.
                        val isOnline = when (filter.type) {
                            TournamentType.IS_ONLINE -> Input.optional(true)
                            TournamentType.IS_OFFLINE -> Input.optional(false)
                            else -> Input.absent()
                        }

                        // The center is sent as "latitude,longitude", and the radius is cut to
                        // whole miles, so a radius of 25.9 becomes "25mi".
                        val location = filter.location?.let {
                            Input.optional(
                                TournamentLocationFilter(
                                    distanceFrom = Input.optional("${it.center.latitude},${it.center.longitude}"),
                                    distance = Input.optional("${it.radius.toInt()}mi")
                                )
                            )
                        } ?: Input.absent()

                        val registrationIsOpen = when (filter.registration) {
                            TournamentRegistrationStatus.OPEN -> Input.optional(true)
                            TournamentRegistrationStatus.CLOSED -> Input.optional(false)
                            else -> Input.absent()
                        }

                        // Dates are sent as Unix seconds: 1_700_000_000_500 ms becomes
                        // 1_700_000_000.
                        val afterDate: Input<Any> = filter.dates?.let { Input.optional(it.start.time / 1000) } ?: Input.absent()
                        // The end gets one extra hour, and with no dates the upper bound is 365
                        // days from now, so the query always has a bound.
                        val beforeDate: Input<Any> = filter.dates?.let { Input.optional(it.end.addHours(1).time / 1000) } ?: Input.optional(Date().addDays(365).time / 1000)

                         // Game ids are sent as strings.
                         val videogameIds = filter.games?.let { gameSet ->
                             Input.optional(gameSet.map { it.id.toString() })
                         } ?: Input.absent()

                        // The name is always wrapped as optional, so a null name is still passed
                        // as a value.
                        apolloClient.query(
                            GetTournamentsQuery(
                                page = filter.page,
                                perPage = filter.perPage,
                                name = Input.optional(filter.name),
                                isOnline = isOnline,
                                location = location,
                                registrationIsOpen = registrationIsOpen,
                                afterDate = afterDate,
                                beforeDate = beforeDate,
                                videogameIds = videogameIds
                            )
                        ).await()
                    }
                } catch (e: ApolloException) {
                    null
                }
                onResponse(response)
            }
        }
    }
}
