/*
 * Defines the tournament and event models handed between screens. Both classes implement
 * Parcelable by writing the whole object as one Serializable, and their CREATOR reads it back with
 * a cast. Passing a Tournament also carries its events list. testTournament1 is a filled-in sample
 * instance for previews.
 */
package com.prinetro.pocketbracket.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

/**
 * A tournament as the screens show it, built from either tournament query. Handed to
 * TournamentDetailsActivity as its Parcelable extra "tournament".
 */
data class Tournament(
    val id: Int,
    val name: String,
    val slug: String,
    val startAt: Date?,
    val endAt: Date?,
    val isOnline: Boolean?,
    val city: String?,
    val addrState: String?,
    val countryCode: String?,
    val venueName: String?,
    val venueAddress: String?,
    val numAttendees: Int?,
    val isRegistrationOpen: Boolean?,
    val profileImageUrl: String?,
    val bannerImageUrl: String?,
    val events: List<Event>?
) : Parcelable, Serializable {
    /**
     * No file descriptors are written, so 0 is returned.
     */
    override fun describeContents() = 0

    /**
     * The whole object goes through Java serialization. The list held in events and every Event in
     * it must also be serializable at runtime, or writing throws.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    /**
     * A companion named CREATOR gives the class the static CREATOR field that Android's Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<Tournament> {
        // Reads back what writeToParcel wrote; the cast fails if the parcel holds any other
        // object.
        override fun createFromParcel(source: Parcel) = source.readSerializable() as Tournament
        // Returns an array of nulls, as Parcelable.Creator expects for sizing.
        override fun newArray(size: Int) = arrayOfNulls<Tournament>(size)
    }
}

/**
 * One event of a tournament; url is its page on smash.gg.
 */
data class Event(
    val id: Int,
    val name: String,
    val url: String,
    val startAt: Date?,
    val numEntrants: Int?,
    val videogame: Videogame?
) : Parcelable, Serializable {
    /**
     * As in Tournament: nothing special in the parcel.
     */
    override fun describeContents() = 0

    /**
     * Serialized whole, so the videogame must be serializable too when it is present.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    /**
     * Same CREATOR pattern as Tournament.
     */
    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(source: Parcel) = source.readSerializable() as Event
        override fun newArray(size: Int) = arrayOfNulls<Event>(size)
    }
}

/**
 * Sample tournament for previews.
 */
val testTournament1 = Tournament(
    id = 1,
    name = "Sample Weekly",
    slug = "tournament/sample-weekly",
    startAt = Date(1767225600000),
    endAt = Date(1767312000000),
    isOnline = false,
    city = "Austin",
    addrState = "TX",
    countryCode = "US",
    venueName = "Sample Hall",
    venueAddress = "1 Sample St",
    numAttendees = 32,
    isRegistrationOpen = true,
    profileImageUrl = null,
    bannerImageUrl = null,
    events = listOf(
        Event(1, "Singles", "https://smash.gg/tournament/sample-weekly/event/singles", Date(1767225600000), 32, Videogame(1, "Sample Game"))
    )
)
