/*
 * Writes a nullable list of tournament Nodes through a ListItemWriter, one writeObject call per
 * element, using each Node's own marshaller.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseWriter

internal object TournamentsNodesMarshaller : Function2<List<GetUserTournamentsQuery.Node?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<GetUserTournamentsQuery.Node?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing, while a null element still passes a null marshaller to
        // writeObject.
        if (list != null) {
            for (elem in list) {
                listItemWriter.writeObject(elem?.marshaller())
            }
        }
    }
}
