/*
 * Small app-wide helpers: opening a URL in another app, formatting dates, shifting dates by
 * calendar fields, starting the details screen, and reading the server URL setting.
 */
package com.prinetro.pocketbracket.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.prinetro.pocketbracket.details.TournamentDetailsActivity
import com.prinetro.pocketbracket.models.Tournament
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * When no installed app handles ACTION_VIEW for the URL, startActivity throws
 * ActivityNotFoundException.
 */
fun openBrowser(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

// e.g. "Sat, Jan 10, 2026 5:00 PM"
fun toPrettyString(date: Date): String =
    SimpleDateFormat("EEE, MMM d, yyyy h:mm a", Locale.getDefault()).format(date)

/**
 * Works through Calendar in the default time zone, so a day is a calendar day rather than a fixed
 * 24 hours.
 */
fun Date.addDays(days: Int): Date = add(Calendar.DAY_OF_YEAR, days)

fun Date.addHours(hours: Int): Date = add(Calendar.HOUR_OF_DAY, hours)

private fun Date.add(field: Int, amount: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(field, amount)
    return calendar.time
}

/**
 * TournamentDetailsActivity reads the tournament back under the key "tournament"; the tests build
 * intents with the same key.
 */
fun Context.openTournamentDetailsScreen(tournament: Tournament) {
    // Tournament is also Serializable: the cast picks the Parcelable overload
    startActivity(
        Intent(this, TournamentDetailsActivity::class.java)
            .putExtra("tournament", tournament as Parcelable)
    )
}

/**
 * The GraphQL server URL, a setting that defaults to smash.gg's API.
 */
fun apiUrl(context: Context): String =
    context.getSharedPreferences("POCKET_BRACKET", Context.MODE_PRIVATE)
        .getString("SERVER_URL", "https://api.smash.gg/gql/alpha")!!
