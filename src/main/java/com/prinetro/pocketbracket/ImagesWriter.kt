/*
 * Writes a list of images one item at a time through each image's marshaller, in list order; a
 * null list writes nothing.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseWriter
import com.prinetro.pocketbracket.GetTournamentsQuery.Image

internal object ImagesWriter : (List<Image?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(list: List<Image?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // For a null item, a null marshaller is passed to writeObject.
        list?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
}
