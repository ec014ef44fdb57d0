/*
 * A singleton Function1 that builds one Image from a ResponseReader via Image.invoke;
 * NodeImagesItemReader applies it to each list item.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseReader

internal object NodeImageReader : Function1<ResponseReader, GetUserTournamentsQuery.Image> {
    override fun invoke(reader: ResponseReader): GetUserTournamentsQuery.Image {
        return GetUserTournamentsQuery.Image.invoke(reader)
    }
}
