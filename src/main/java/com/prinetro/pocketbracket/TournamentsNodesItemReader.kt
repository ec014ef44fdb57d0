/*
 * Reads one Node at a list position: readObject gives TournamentsNodeReader a reader for that
 * item, and TournamentsNodeReader calls Node.invoke on it.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader

internal object TournamentsNodesItemReader : Function1<ResponseReader.ListItemReader, GetUserTournamentsQuery.Node> {
    override fun invoke(reader: ResponseReader.ListItemReader): GetUserTournamentsQuery.Node {
        return reader.readObject<GetUserTournamentsQuery.Node>(TournamentsNodeReader)
    }
}
