package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Parses the user tournaments query's Data; the result is typed Any, so callers cast it.
 */
class RootDataMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.Data.invoke(responseReader)
    }
}
