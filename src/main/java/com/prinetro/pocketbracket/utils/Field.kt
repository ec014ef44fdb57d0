package com.prinetro.pocketbracket.utils

/**
 * A value with the status of the request that fills it.
 */
data class Field<T>(val data: T, val status: Status) {
    fun withStatus(status: Status) = Field(data, status)
}
