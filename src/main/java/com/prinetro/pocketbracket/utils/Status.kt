/*
 * Request states of a Field. MyTournamentsViewModel moves through NOT_STARTED, LOADING, then
 * SUCCESS or ERROR.
 */
package com.prinetro.pocketbracket.utils

enum class Status {
    NOT_STARTED,
    LOADING,
    SUCCESS,
    ERROR
}
