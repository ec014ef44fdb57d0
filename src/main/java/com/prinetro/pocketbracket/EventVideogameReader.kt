/*
 * A singleton Function1 that builds a Videogame from a ResponseReader by delegating to
 * Videogame.invoke, with no extra logic.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader

internal object EventVideogameReader : Function1<ResponseReader, GetUserTournamentsQuery.Videogame> {
    override fun invoke(reader: ResponseReader): GetUserTournamentsQuery.Videogame {
        return GetUserTournamentsQuery.Videogame.invoke(reader)
    }
}
