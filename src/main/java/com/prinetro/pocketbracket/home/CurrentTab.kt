package com.prinetro.pocketbracket.home

/**
 * The home screen's tabs, in footer order.
 */
enum class CurrentTab {
    TournamentsTimeline, MyTournaments, MyProfile
}
