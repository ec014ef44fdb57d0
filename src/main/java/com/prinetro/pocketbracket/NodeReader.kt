/*
 * Wraps Node.invoke as a function object, so NodeListItemReader can pass it to readObject.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Node

internal object NodeReader : (ResponseReader) -> Node {
    override fun invoke(reader: ResponseReader): Node {
        return Node.invoke(reader)
    }
}
