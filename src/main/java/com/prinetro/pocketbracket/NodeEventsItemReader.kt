/*
 * Reads one Event at a list position: readObject gives NodeEventReader a reader for that item, and
 * NodeEventReader calls Event.invoke on it.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader

internal object NodeEventsItemReader : Function1<ResponseReader.ListItemReader, GetUserTournamentsQuery.Event> {
    override fun invoke(reader: ResponseReader.ListItemReader): GetUserTournamentsQuery.Event {
        return reader.readObject<GetUserTournamentsQuery.Event>(NodeEventReader)
    }
}
