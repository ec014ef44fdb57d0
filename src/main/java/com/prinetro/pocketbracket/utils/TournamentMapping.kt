package com.prinetro.pocketbracket.utils

import com.prinetro.pocketbracket.models.Event
import com.prinetro.pocketbracket.models.Tournament
import com.prinetro.pocketbracket.models.Videogame
import java.util.Date

// The tournament queries share their fields but not their classes: each query's nodes hand
// their fields to these functions. Ids arrive as strings, timestamps as JSON numbers of seconds.

private fun timestampToDate(timestamp: Any?): Date? = (timestamp as? Number)?.let { Date(it.toLong() * 1000) }

/**
 * Null when the node lacks its id, name or slug. The query's images carry no type: the first is
 * the profile image, the second the banner.
 */
fun toTournament(
    id: String?,
    name: String?,
    slug: String?,
    startAt: Any?,
    endAt: Any?,
    isOnline: Boolean?,
    city: String?,
    addrState: String?,
    countryCode: String?,
    venueName: String?,
    venueAddress: String?,
    numAttendees: Int?,
    isRegistrationOpen: Boolean?,
    imageUrls: List<String?>?,
    events: List<Event>?
): Tournament? {
    return Tournament(
        id = id?.toIntOrNull() ?: return null,
        name = name ?: return null,
        slug = slug ?: return null,
        startAt = timestampToDate(startAt),
        endAt = timestampToDate(endAt),
        isOnline = isOnline,
        city = city,
        addrState = addrState,
        countryCode = countryCode,
        venueName = venueName,
        venueAddress = venueAddress,
        numAttendees = numAttendees,
        isRegistrationOpen = isRegistrationOpen,
        profileImageUrl = imageUrls?.getOrNull(0),
        bannerImageUrl = imageUrls?.getOrNull(1),
        events = events
    )
}

/**
 * Null when the event lacks its id, name or slug; the videogame is null when it lacks either field.
 */
fun toEvent(
    id: String?,
    name: String?,
    slug: String?,
    startAt: Any?,
    numEntrants: Int?,
    videogameId: String?,
    videogameName: String?
): Event? {
    val gameId = videogameId?.toIntOrNull()
    return Event(
        id = id?.toIntOrNull() ?: return null,
        name = name ?: return null,
        url = "https://smash.gg/" + (slug ?: return null),
        startAt = timestampToDate(startAt),
        numEntrants = numEntrants,
        videogame = if (gameId != null && videogameName != null) Videogame(gameId, videogameName) else null
    )
}
