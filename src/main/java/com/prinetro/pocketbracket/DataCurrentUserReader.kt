/*
 * Builds a CurrentUser from a ResponseReader via CurrentUser.invoke; unlike CurrentUserMapper, it
 * returns the exact type instead of Any.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader

internal object DataCurrentUserReader : Function1<ResponseReader, GetUserTournamentsQuery.CurrentUser> {
    override fun invoke(reader: ResponseReader): GetUserTournamentsQuery.CurrentUser {
        return GetUserTournamentsQuery.CurrentUser.invoke(reader)
    }
}
