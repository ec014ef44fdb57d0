/*
 * Fetches one page of videogames from the GraphQL API through Apollo, with an interceptor built
 * from the context and apiKey handling authorization. getVideogames builds a new client on each
 * call, launches the query as a child job stored in currentJob, and passes the result to
 * onResponse. A timeout or Apollo failure reaches onResponse as null. Because the launch runs
 * inside coroutineScope, the suspend call returns only after the callback has run.
 */
package com.prinetro.pocketbracket.timeline.components

import android.content.Context
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.prinetro.pocketbracket.GetVideogamesQuery
import com.prinetro.pocketbracket.home.apiKey
import com.prinetro.pocketbracket.models.VideogameFilter
import com.prinetro.pocketbracket.utils.AuthorizationInterceptor
import com.prinetro.pocketbracket.utils.apiUrl
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient

class ChooseGamesRepository {

    /**
     * Each call overwrites this with its newest query job, so a caller can cancel the request in
     * flight.
     */
    var currentJob: Job? = null

    suspend fun getVideogames(filter: VideogameFilter, context: Context, onResponse: (Response<GetVideogamesQuery.Data>?) -> Unit) {
        // apiKey must be non-null here; otherwise the !! throws before any request starts.
        val apolloClient = ApolloClient.builder()
            .serverUrl(apiUrl(context))
            .okHttpClient(
                OkHttpClient.Builder().addInterceptor(
                    AuthorizationInterceptor(
                        context,
                        apiKey!!
                    )
                ).build()
            )
            .build()

        coroutineScope {
            currentJob = launch {
                var response: Response<GetVideogamesQuery.Data>? = null
                try {
                    // After 15000 ms the block is cancelled and response stays null, so a timeout
                    // reaches onResponse the same way a failed request does.
                    withTimeoutOrNull(15000L) {
                        response =
                            apolloClient
                                .query(
                                    GetVideogamesQuery(
                                        page = filter.page,
                                        perPage = filter.perPage,
                                        name = Input.optional(filter.name)
                                    )
                                )
                                .await()
                    }
                } catch (_: ApolloException) {
                    // a failed request is reported as a null response
                }

                onResponse(response)
            }
        }
    }
}
