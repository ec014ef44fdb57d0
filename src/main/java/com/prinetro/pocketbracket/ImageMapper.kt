/*
 * Two ResponseFieldMapper adapters that forward the reader to a generated Image parser, one for
 * GetTournamentsQuery and one for GetUserTournamentsQuery.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Image

class ImageMapper : ResponseFieldMapper<Image> {
    override fun map(responseReader: ResponseReader): Image {
        return Image.invoke(responseReader)
    }
}

/**
 * The return type is Any because GetUserTournamentsQuery.Image is not the imported Image type, so
 * callers must cast the result.
 */
class UserTournamentsImageMapper : ResponseFieldMapper<Any> {
    override fun map(responseReader: ResponseReader): Any {
        return GetUserTournamentsQuery.Image.invoke(responseReader)
    }
}
