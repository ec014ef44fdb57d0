/*
 * Two ResponseFieldMapper adapters that forward the reader to a generated Tournaments parser, one
 * for the GetTournamentsQuery result and one for the GetUserTournamentsQuery result.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Tournaments

class TournamentsMapper : ResponseFieldMapper<Tournaments> {
    override fun map(responseReader: ResponseReader): Tournaments {
        return Tournaments.invoke(responseReader)
    }
}

/**
 * The return type is Any, so callers must cast the result to GetUserTournamentsQuery.Tournaments
 * before reading its fields.
 */
class UserTournamentsTournamentsMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.Tournaments.invoke(responseReader)
    }
}
