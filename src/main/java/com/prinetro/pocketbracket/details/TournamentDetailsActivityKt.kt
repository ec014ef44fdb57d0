@file:JvmName("TournamentDetailsActivityKt")

package com.prinetro.pocketbracket.details

import com.prinetro.pocketbracket.models.Tournament

/**
 * Top-level, so one value is shared by every screen in the process; null until
 * TournamentDetailsActivity sets it.
 */
var apiKey: String? = null
var tournament: Tournament? = null
