package com.prinetro.pocketbracket.profile

import android.content.Context

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.prinetro.pocketbracket.GetUserDetailsQuery
import com.prinetro.pocketbracket.home.apiKey
import com.prinetro.pocketbracket.utils.AuthorizationInterceptor
import com.prinetro.pocketbracket.utils.apiUrl

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import okhttp3.OkHttpClient

class MyProfileRepository {
    var currentJob: Job? = null

    suspend fun getUserDetails(context: Context, onResponse: (Response<GetUserDetailsQuery.Data>?) -> Unit) {
        // A new client is built on every call, and a null apiKey throws here before any
        // request is made.
        val apolloClient = ApolloClient.builder()
            .serverUrl(apiUrl(context))
            .okHttpClient(
                OkHttpClient.Builder()
                    .addInterceptor(AuthorizationInterceptor(context, apiKey!!))
                    .build()
            )
            .build()
        // coroutineScope suspends until the launched query finishes, so this returns only after
        // onResponse has run or the job was cancelled.
        coroutineScope {
            // Cancelling currentJob ends the query without calling onResponse, since only
            // ApolloException is caught.
            currentJob = launch {
                // A timeout or a failed query both hand a null response to the callback
                val response = try {
                    withTimeoutOrNull(15_000) {
                        apolloClient.query(GetUserDetailsQuery()).await()
                    }
                } catch (e: ApolloException) {
                    null
                }
                onResponse(response)
            }
        }
    }
}
