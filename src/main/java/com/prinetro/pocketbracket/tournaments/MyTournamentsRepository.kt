/*
 * Fetches one page of the user's tournaments over GraphQL and passes the result to a callback.
 * Each call builds a fresh Apollo client with an authorizing OkHttp interceptor, then runs the
 * query in a child coroutine kept in currentJob so it can be cancelled.
 */
package com.prinetro.pocketbracket.tournaments

import android.content.Context
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.prinetro.pocketbracket.GetUserTournamentsQuery
import com.prinetro.pocketbracket.home.apiKey
import com.prinetro.pocketbracket.utils.AuthorizationInterceptor
import com.prinetro.pocketbracket.utils.apiUrl
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient

class MyTournamentsRepository {

    /**
     * Each call overwrites this with its own query job, and the reference is not cleared after the
     * job finishes.
     */
    var currentJob: Job? = null

    suspend fun getUserEvents(page: Int,
                            perPage: Int,
                            context: Context,
    onResponse: (Response<GetUserTournamentsQuery.Data>?) -> Unit
    ) {
        // apiKey!! throws before any request is made if the key is still null.
        val apolloClient =
            ApolloClient.builder()
                .serverUrl(apiUrl(context))
                .okHttpClient(
                    OkHttpClient.Builder()
                        .
                        addInterceptor(AuthorizationInterceptor(context, apiKey!!))
                        .build()
                )
                .build()

        // coroutineScope suspends until the launched job ends, so getUserEvents returns only after
        // the query has finished or been cancelled.
        coroutineScope {
            currentJob = launch {
                // A timeout or an Apollo error both report a null response
                val response = try {
                    // After 15,000 ms, the query is cancelled and this yields null.
                    withTimeoutOrNull(15_000) {
                        apolloClient.query(GetUserTournamentsQuery(page, perPage)).await()
                    }
                } catch (e: ApolloException) {
                    null
                }
                // Any other exception skips this callback and propagates out of getUserEvents.
                onResponse(response)
            }
        }
    }



}
