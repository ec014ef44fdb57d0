/*
 * Parses a CurrentUser from an Apollo ResponseReader via CurrentUser.invoke, but returns it typed
 * as Any, so callers must cast.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class CurrentUserMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.CurrentUser.invoke(responseReader)
    }
}
