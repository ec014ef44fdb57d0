/*
 * Reads one list element as a nested object by giving NodeReader to readObject, so each item
 * becomes a Node.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Node

internal object NodeListItemReader : (ResponseReader.ListItemReader) -> Node {
    override fun invoke(reader: ResponseReader.ListItemReader): Node {
        return reader.readObject(NodeReader)
    }
}
