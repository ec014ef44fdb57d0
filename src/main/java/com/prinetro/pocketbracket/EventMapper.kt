/*
 * Two ResponseFieldMapper adapters that forward the reader to a generated Event parser, one for
 * GetTournamentsQuery and one for GetUserTournamentsQuery.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Event

class EventMapper : ResponseFieldMapper<Event> {
    override fun map(responseReader: ResponseReader): Event {
        return Event.invoke(responseReader)
    }
}

/**
 * The return type is Any because GetUserTournamentsQuery.Event is not the imported Event type, so
 * callers must cast the result.
 */
class UserTournamentsEventMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.Event.invoke(responseReader)
    }
}
