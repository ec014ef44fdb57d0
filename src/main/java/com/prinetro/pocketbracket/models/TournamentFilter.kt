/*
 * Holds the search options for tournament lists and videogame lookups. TournamentFilter stores
 * each filter under a short property name and defaults to "no filter" for all of them. withPage
 * builds the next request with every filter kept.
 */
package com.prinetro.pocketbracket.models

import android.location.Location
import java.util.Date

/**
 * Every filter of the tournament search, with the page to fetch.
 */
class TournamentFilter(
    tournamentName: String = "",
    tournamentGames: List<Videogame>? = null,
    tournamentLocationRadius: LocationRadius? = null,
    tournamentDateRange: DateRange? = null,
    tournamentType: TournamentType = TournamentType.NO_FILTER,
    tournamentPrice: TournamentPrice = TournamentPrice.NO_FILTER,
    tournamentRegistrationStatus: TournamentRegistrationStatus = TournamentRegistrationStatus.NO_FILTER,
    val page: Int = 1,
    val perPage: Int = 20
) {
    /**
     * The constructor arguments are copied to shorter read-only names; they cannot change after
     * construction.
     */
    val name = tournamentName
    val games = tournamentGames
    val location = tournamentLocationRadius
    val dates = tournamentDateRange
    val type = tournamentType
    val price = tournamentPrice
    val registration = tournamentRegistrationStatus

    /**
     * Only page changes: filter.withPage(3) keeps every filter and perPage, which is 20 by
     * default.
     */
    fun withPage(page: Int) = TournamentFilter(name, games, location, dates, type, price, registration, page, perPage)
}

/**
 * The same paging defaults as TournamentFilter: page 1, 20 per page.
 */
data class VideogameFilter(val name: String = "", val page: Int = 1, val perPage: Int = 20)

/**
 * A start and an end date.
 */
data class DateRange(val start: Date, val end: Date)

/**
 * Tournaments within radius miles of center.
 */
data class LocationRadius(val center: Location, val radius: Double)

/**
 * NO_FILTER is the default for this enum and the two below, and means the option is not applied.
 */
enum class TournamentType { NO_FILTER, IS_ONLINE, IS_OFFLINE }

enum class TournamentPrice { NO_FILTER, FREE, PAID }

enum class TournamentRegistrationStatus { NO_FILTER, OPEN, CLOSED }
