package com.prinetro.pocketbracket.type

import com.apollographql.apollo.api.ScalarType

/**
 * The schema's custom scalars. With no adapters registered, apollo-api picks its default adapter
 * by className: ids decode as strings, Timestamp and JSON as the raw JSON value.
 */
enum class CustomType : ScalarType {
    ID {
        override fun typeName(): String = "ID"

        override fun className(): String = "kotlin.String"
    },

    TIMESTAMP {
        override fun typeName(): String = "Timestamp"

        override fun className(): String = "kotlin.Any"
    },

    JSON {
        override fun typeName(): String = "JSON"

        override fun className(): String = "kotlin.Any"
    }
}
