package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Parses one tournament Node; result is typed Any, so callers cast.
 */
class NodeMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.Node.invoke(responseReader)
    }
}
