package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Parses one Image; result is typed Any, so callers cast it.
 */
class ImageMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.Image.invoke(responseReader)
    }
}
