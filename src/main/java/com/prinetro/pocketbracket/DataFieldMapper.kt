/*
 * Adapts the generated Data parser to Apollo's ResponseFieldMapper interface: map hands the reader
 * straight to Data.invoke and returns its result.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.prinetro.pocketbracket.GetTournamentsQuery.Data

class DataFieldMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data {
        return Data.invoke(responseReader)
    }
}
