/*
 * Writes a nullable list of Images through a ListItemWriter, one writeObject call per element,
 * using each Image's own marshaller.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseWriter

internal object NodeImagesMarshaller : Function2<List<GetUserTournamentsQuery.Image?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<GetUserTournamentsQuery.Image?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing, while a null element still passes a null marshaller to
        // writeObject.
        if (list != null) {
            for (elem in list) {
                listItemWriter.writeObject(elem?.marshaller())
            }
        }
    }
}
