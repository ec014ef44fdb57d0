/*
 * A singleton Function1 that builds one Node from a ResponseReader via Node.invoke;
 * TournamentsNodesItemReader applies it to each list item.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader

internal object TournamentsNodeReader : Function1<ResponseReader, GetUserTournamentsQuery.Node> {
    override fun invoke(reader: ResponseReader): GetUserTournamentsQuery.Node {
        return GetUserTournamentsQuery.Node.invoke(reader)
    }
}
