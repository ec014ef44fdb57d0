package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Parses exactly as DataMapper does; both return the query's Data as Any.
 */
class RootDataMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.Data.invoke(responseReader)
    }
}
