/*
 * Wraps Event.invoke as a function object, so it can be passed where a reader function is
 * expected.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Event

internal object EventReader : (ResponseReader) -> Event {
    override fun invoke(reader: ResponseReader): Event {
        return Event.invoke(reader)
    }
}
