/*
 * Writes a tournament search's variables into the GraphQL request. The page and perPage values are
 * always written. Each optional filter is written only when its defined flag is set, and it is
 * then passed with its value, which may be null. The user query's marshaller writes only the two
 * paging values.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.prinetro.pocketbracket.type.CustomType

// Optional variables are written only when they were explicitly defined.
class VariablesMarshaller(
    private val query: GetTournamentsQuery
) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
        writer.writeInt("page", query.page)
        writer.writeInt("perPage", query.perPage)
        // If name is left undefined, nothing is written for it, which is not the same as writing
        // name with a null value.
        if (query.name.defined) {
            writer.writeString("name", query.name.value)
        }
        if (query.isOnline.defined) {
            writer.writeBoolean("isOnline", query.isOnline.value)
        }
        if (query.videogameIds.defined) {
            // A null list becomes a null ListWriter instead of a VideogameIdsWriter, so no IDs are
            // iterated.
            writer.writeList("videogameIds", query.videogameIds.value?.let { VideogameIdsWriter(it) })
        }
        if (query.location.defined) {
            // A defined but null location passes a null marshaller to writeObject.
            writer.writeObject("location", query.location.value?.marshaller())
        }
        if (query.registrationIsOpen.defined) {
            writer.writeBoolean("registrationIsOpen", query.registrationIsOpen.value)
        }
        if (query.afterDate.defined) {
            // Timestamps go through writeCustom with CustomType.TIMESTAMP, so the registered
            // scalar adapter converts the value before it is sent.
            writer.writeCustom("afterDate", CustomType.TIMESTAMP,
                    query.afterDate.value)
        }
        if (query.beforeDate.defined) {
            writer.writeCustom("beforeDate", CustomType.TIMESTAMP,
                    query.beforeDate.value)
        }
    }
}

class UserTournamentsVariablesMarshaller(val query: GetUserTournamentsQuery) :
        InputFieldMarshaller {
    /**
     * Writes only page and perPage; none of the optional filters written above are sent for the
     * user query.
     */
    override fun marshal(writer: InputFieldWriter) {
            writer.writeInt("page", query.page)
            writer.writeInt("perPage", query.perPage)
    }
}
