/*
 * Reads one Image at a list position: readObject gives NodeImageReader a reader for that item, and
 * NodeImageReader calls Image.invoke on it.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader

internal object NodeImagesItemReader : Function1<ResponseReader.ListItemReader, GetUserTournamentsQuery.Image> {
    override fun invoke(reader: ResponseReader.ListItemReader): GetUserTournamentsQuery.Image {
        return reader.readObject<GetUserTournamentsQuery.Image>(NodeImageReader)
    }
}
