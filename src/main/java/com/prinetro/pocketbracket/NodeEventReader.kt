/*
 * A singleton Function1 that builds one Event from a ResponseReader via Event.invoke;
 * NodeEventsItemReader applies it to each list item.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader

internal object NodeEventReader : Function1<ResponseReader, GetUserTournamentsQuery.Event> {
    override fun invoke(reader: ResponseReader): GetUserTournamentsQuery.Event {
        return GetUserTournamentsQuery.Event.invoke(reader)
    }
}
