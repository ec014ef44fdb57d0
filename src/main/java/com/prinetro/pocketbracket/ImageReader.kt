/*
 * Wraps Image.invoke as a function object, so ImageListItemReader can pass it to readObject.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Image

internal object ImageReader : (ResponseReader) -> Image {
    override fun invoke(reader: ResponseReader): Image {
        return Image.invoke(reader)
    }
}
