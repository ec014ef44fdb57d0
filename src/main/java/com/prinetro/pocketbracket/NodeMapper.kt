/*
 * Two ResponseFieldMapper adapters that forward the reader to a generated Node parser, one for
 * GetTournamentsQuery and one for GetUserTournamentsQuery.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Node

class NodeMapper : ResponseFieldMapper<Node> {
    override fun map(responseReader: ResponseReader): Node {
        return Node.invoke(responseReader)
    }
}

/**
 * The return type is Any because GetUserTournamentsQuery.Node is not the imported Node type, so
 * callers must cast the result.
 */
class UserTournamentsNodeMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.Node.invoke(responseReader)
    }
}
