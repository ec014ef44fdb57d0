/*
 * Names background jobs; GET_EVENTS is the only one defined.
 */
package com.prinetro.pocketbracket.tournaments

enum class MyTournamentsJobs {
    GET_EVENTS
}
