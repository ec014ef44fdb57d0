/*
 * Fetches one page of a tournament's participants with a GraphQL query and passes the result to a
 * callback. Each call builds a fresh Apollo client whose HTTP client carries an authorization
 * interceptor, then runs the query in a child coroutine kept in currentJob.
 */
package com.prinetro.pocketbracket.details.attendees

import android.content.Context
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.prinetro.pocketbracket.GetParticipantsQuery
import com.prinetro.pocketbracket.home.apiKey
import com.prinetro.pocketbracket.utils.AuthorizationInterceptor
import com.prinetro.pocketbracket.utils.apiUrl
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient

class AttendeesRepository {

    /**
     * Replaced by each getAttendees call and not cleared when the job ends.
     */
    var currentJob: Job? = null

    /**
     * Retrieve the attendees with a graphQL query from apollo client
     */
    suspend fun getAttendees(
        tournamentId: String,
        page: Int,
        context: Context,
        onResponse: (Response<GetParticipantsQuery.Data>?) -> Unit
    ) {
        // Throws if apiKey is null, before any client is built.
        val API_KEY = apiKey!!

        val client: ApolloClient = ApolloClient.builder()
            .serverUrl(apiUrl(context))
            .okHttpClient(
                OkHttpClient.Builder().addInterceptor(
                    AuthorizationInterceptor(
                        context,
                        API_KEY
                    )
                ).build()
            )
            .build()

        // getAttendees suspends here until the launched job completes.
        coroutineScope {
            currentJob = launch {
                var response: Response<GetParticipantsQuery.Data>? = null
                try {
                    // Returns null after 15 seconds, so a timeout and an ApolloException both
                    // reach the callback as null.
                    response = withTimeoutOrNull(15000L) {
                        // Pages hold 50 participants; page picks which block of 50.
                        val query = GetParticipantsQuery(id = tournamentId, perPage = 50, page = page)
                        client.query(query).await()
                    }
                } catch (e: ApolloException) {
                    // TODO: ERROR HANDLING
                }
                    // Reached on success, timeout and ApolloException alike.
                    onResponse(response)
            }
        }
    }
}
