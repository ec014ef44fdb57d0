/*
 * Wraps Tournaments.invoke as a function object, so the parser can be passed wherever a reader
 * function of this shape is expected.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Tournaments

internal object TournamentsReader : (ResponseReader) -> Tournaments {
    override fun invoke(reader: ResponseReader): Tournaments {
        return Tournaments.invoke(reader)
    }
}
