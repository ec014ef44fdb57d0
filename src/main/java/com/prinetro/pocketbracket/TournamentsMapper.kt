package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Tournaments

/**
 * Wraps Tournaments.invoke as a ResponseFieldMapper for callers that expect a mapper.
 */
class TournamentsMapper : ResponseFieldMapper<Tournaments> {
    override fun map(responseReader: ResponseReader): Tournaments {
        return Tournaments.invoke(responseReader)
    }
}
