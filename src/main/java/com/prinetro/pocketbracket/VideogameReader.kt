/*
 * Wraps Videogame.invoke as a function object, so the parser can be passed where a reader function
 * is expected.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Videogame

internal object VideogameReader : (ResponseReader) -> Videogame {
    override fun invoke(reader: ResponseReader): Videogame {
        return Videogame.invoke(reader)
    }
}
