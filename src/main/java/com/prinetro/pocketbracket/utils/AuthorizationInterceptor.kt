package com.prinetro.pocketbracket.utils

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the smash.gg API token as a Bearer token on every request.
 */
class AuthorizationInterceptor(context: Context, private val authToken: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader("Authorization", "Bearer $authToken")
            .build()
        return chain.proceed(request)
    }
}
