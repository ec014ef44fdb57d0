/*
 * Checks a typed API key by sending a user-details GraphQL query with the key attached through an
 * interceptor. A non-null result opens the home screen with the key as an extra, while a timeout
 * or Apollo exception sets the field to ERROR. The field's status moves to LOADING first and stays
 * there on success.
 */
package com.prinetro.pocketbracket.auth

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.coroutines.await
import com.prinetro.pocketbracket.GetUserDetailsQuery
import com.prinetro.pocketbracket.home.HomeActivity
import com.prinetro.pocketbracket.utils.AuthorizationInterceptor
import com.prinetro.pocketbracket.utils.apiUrl
import com.prinetro.pocketbracket.utils.Field
import com.prinetro.pocketbracket.utils.Status
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient

class AuthViewModel : ViewModel() {
    val apiKeyText = mutableStateOf(Field(data = "", status = Status.NOT_STARTED))

    fun verifyApiKey(context: Context) {
        // Calls made while a check is running are ignored, so repeated taps never start parallel
        // queries.
        if (apiKeyText.value.status != Status.LOADING) {
            apiKeyText.value = apiKeyText.value.withStatus(Status.LOADING)

            // A new client is built on each call, so the interceptor carries the key typed at that
            // moment.
            val client = ApolloClient.builder()
                .serverUrl(apiUrl(context))
                .okHttpClient(
                    OkHttpClient.Builder().addInterceptor(
                        AuthorizationInterceptor(
                            context = context, authToken = apiKeyText.value.data
                        )
                    ).build()
                ).build()

            viewModelScope.launch {
                val response = try {
                    // Waits at most 10000 ms; a timeout returns null, which is then handled the
                    // same way as an exception.
                    withTimeoutOrNull(10000) {
                        client.query(GetUserDetailsQuery()).await()
                    }
                } catch (e : ApolloException) {
                    null
                }

                if (response != null) {
                    val intent = Intent(context, HomeActivity::class.java)
                    intent.putExtra("API_KEY", apiKeyText.value.data)
                    // NEW_TASK lets a context that is not an activity start the home activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    apiKeyText.value = apiKeyText.value.withStatus(Status.ERROR)
                }
            }
        }
    }
}
