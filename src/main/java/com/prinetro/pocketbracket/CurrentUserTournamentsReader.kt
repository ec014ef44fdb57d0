/*
 * Wraps Tournaments.invoke in a singleton Function1, giving a reusable function that builds a
 * Tournaments object from a ResponseReader.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader

internal object CurrentUserTournamentsReader : Function1<ResponseReader, GetUserTournamentsQuery.Tournaments> {
    override fun invoke(reader: ResponseReader): GetUserTournamentsQuery.Tournaments {
        return GetUserTournamentsQuery.Tournaments.invoke(reader)
    }
}
