/*
 * Reads one list element as a nested object by giving EventReader to readObject, so each item
 * becomes an Event.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Event

internal object EventListItemReader : (ResponseReader.ListItemReader) -> Event {
    override fun invoke(reader: ResponseReader.ListItemReader): Event {
        return reader.readObject(EventReader)
    }
}
