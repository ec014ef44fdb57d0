package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

class VariablesMarshaller(val query: GetUserTournamentsQuery) :
        InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
            // These keys must match the variable names the query declares: page, perPage.
            writer.writeInt("page", query.page)
            writer.writeInt("perPage", query.perPage)
    }
}
