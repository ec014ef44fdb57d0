/*
 * Lists the three tab choices, in declared order: Home, Attendees, Events.
 */
package com.prinetro.pocketbracket.details

enum class CurrentTab {
    Home, Attendees, Events
}
