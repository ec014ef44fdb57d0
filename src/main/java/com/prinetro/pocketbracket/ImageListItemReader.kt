/*
 * Reads one list element as a nested object by giving ImageReader to readObject, so each item
 * becomes an Image.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Image

internal object ImageListItemReader : (ResponseReader.ListItemReader) -> Image {
    override fun invoke(reader: ResponseReader.ListItemReader): Image {
        return reader.readObject(ImageReader)
    }
}
