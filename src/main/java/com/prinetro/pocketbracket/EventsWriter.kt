/*
 * Writes a list of events one item at a time through each event's marshaller, in list order; a
 * null list writes nothing.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseWriter
import com.prinetro.pocketbracket.GetTournamentsQuery.Event

internal object EventsWriter : (List<Event?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(list: List<Event?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // For a null item, a null marshaller is passed to writeObject.
        list?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
}
