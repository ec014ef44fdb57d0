/*
 * Two ResponseFieldMapper adapters that forward the reader to a generated Videogame parser, one
 * for GetTournamentsQuery and one for GetUserTournamentsQuery.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Videogame

class VideogameMapper : ResponseFieldMapper<Videogame> {
    override fun map(responseReader: ResponseReader): Videogame {
        return Videogame.invoke(responseReader)
    }
}

/**
 * The return type is Any because GetUserTournamentsQuery.Videogame is not the imported Videogame
 * type, so callers must cast the result.
 */
class UserTournamentsVideogameMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.Videogame.invoke(responseReader)
    }
}
