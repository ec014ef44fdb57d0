/*
 * Robolectric tests of TournamentDetailsActivity. They cover the header and banner text, switching
 * tabs from the sidebar, register and event links sent as browser intents, the error splash, and
 * attendee paging. harbor is the reference tournament, and tests vary it with copy(). openDetails
 * launches HomeActivity first so a key is stored, then opens the details screen for the given
 * tournament. Attendee tests also count requests that api has received.
 */
package com.prinetro.pocketbracket.details

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.prinetro.pocketbracket.TOKEN
import com.prinetro.pocketbracket.api
import com.prinetro.pocketbracket.context
import com.prinetro.pocketbracket.LaunchedActivities
import com.prinetro.pocketbracket.launch
import com.prinetro.pocketbracket.launchHome
import com.prinetro.pocketbracket.models.Event
import com.prinetro.pocketbracket.models.Tournament
import com.prinetro.pocketbracket.models.Videogame
import com.prinetro.pocketbracket.nextStartedActivity
import com.prinetro.pocketbracket.pointAppAt
import com.prinetro.pocketbracket.utils.toPrettyString
import com.prinetro.pocketbracket.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The slug is shared by the tournament's register URL and every event URL.
 */
private const val HARBOR = "tournament/smash-at-the-harbor-2027"

/**
 * Seconds to Date, the same scale that timestampToDate in the app uses.
 */
private fun at(seconds: Long) = Date(seconds * 1000)

/**
 * The URL comes from the lowercased name with spaces turned into dashes: "Melee Singles" gives
 * "…/event/melee-singles". Every event has 80 entrants.
 */
private fun event(id: Int, name: String, start: Long, game: Videogame) =
    Event(id, name, "https://smash.gg/$HARBOR/event/" + name.lowercase().replace(' ', '-'), at(start), 80, game)

/** Tournament 51005 of the stand-in's data, as the app builds it from GetTournaments. */
private val harbor = Tournament(
    51005, "Smash at the Harbor 2027", HARBOR, at(1809190800), at(1809277200), false, "San Diego", "CA", "US",
    "Harbor Convention Hall", "128 Example Street, San Diego", 120, false, null, null,
    listOf(
        event(62007, "Ultimate Singles", 1809190800, Videogame(7001, "Ultimate")),
        event(62008, "Melee Singles", 1809201600, Videogame(7002, "Melee")),
        event(62009, "Ultimate Doubles", 1809212400, Videogame(7001, "Ultimate"))
    )
)

@RunWith(RobolectricTestRunner::class)
class TournamentDetailsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // Order 1 puts this rule inside the compose rule, so activities close before Compose tears
    // down.
    @get:Rule(order = 1)
    val activities = LaunchedActivities()

    @Before
    fun setUp() {
        pointAppAt()
    }

    // A null tournament leaves the extra out, which is how the error splash case is reached.
    private fun detailsIntent(t: Tournament?) =
        Intent(context, TournamentDetailsActivity::class.java).apply { if (t != null) putExtra("tournament", t as Parcelable) }

    /** Signs in as HomeActivity does (it stores the key), then opens the details of [t]. */
    private fun openDetails(t: Tournament?, token: String = TOKEN): ActivityScenario<TournamentDetailsActivity> {
        // Home is closed at once, so only the details activity stays open. The token passed
        // decides which key is stored.
        launchHome(token).close()
        return launch(detailsIntent(t))
    }

    // Tabs are reached through the menu button that opens the sidebar.
    private fun openTab(name: String) {
        compose.onNodeWithContentDescription("menu").performClick()
        compose.onNodeWithText(name).performClick()
    }

    // Links must arrive as ACTION_VIEW with exactly this URL, as openBrowser builds them.
    private fun assertBrowserOpens(url: String) {
        val intent = compose.nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    @Test
    fun aCardOpensItsDetailsWithHeaderAndBanner() {
        val home = launchHome()
        // Waits until the card has loaded from api before tapping it.
        compose.waitForText("Big Apple Smash Classic")
        compose.onNodeWithText("Big Apple Smash Classic").performClick()
        val intent = compose.nextStartedActivity()
        // Home is closed before the details launch, so the intent is the only handoff.
        home.close()
        assertEquals(TournamentDetailsActivity::class.java.name, intent.component!!.className)
        // The extra crosses a process boundary on a device: send it through a Parcel as Android does
        val sent = Parcel.obtain().run {
            // The position must be rewound to 0 after writing, or createFromParcel would start
            // reading at the end.
            intent.writeToParcel(this, 0); setDataPosition(0); Intent.CREATOR.createFromParcel(this)
        }
        val card = sent.getParcelableExtra("tournament", Tournament::class.java)!!
        assertEquals(51018, card.id)
        assertEquals("tournament/big-apple-smash-classic", card.slug)

        launch<TournamentDetailsActivity>(sent)
        compose.onNodeWithContentDescription("menu").assertExists()
        // The name appears twice because the header and the banner both show it.
        compose.onAllNodesWithText("Big Apple Smash Classic").assertCountEquals(2) // header and banner
        // Start and end are formatted separately and joined with " - ".
        compose.onNodeWithText("${toPrettyString(at(1810663200))} - ${toPrettyString(at(1810836000))}").assertExists()
        // Venue first, then city, state and country, joined with ", ".
        compose.onNodeWithText("Empire Example Ballroom, New York, NY, US").assertExists()
        compose.onNodeWithText("8 attendees").assertExists()
    }

    @Test
    fun theBannerSaysOnlineOrJoinsThePlacePartsItHas() {
        // use closes this scenario before the second one opens.
        openDetails(harbor.copy(isOnline = true)).use {
            compose.onNodeWithText("Online").assertExists()
            // When online, the venue text is not shown anywhere.
            compose.onNodeWithText("Harbor Convention Hall", substring = true).assertDoesNotExist()
        }
        // With venue and state both null, only the remaining parts are joined: "San Diego, US".
        openDetails(harbor.copy(venueName = null, addrState = null))
        compose.onNodeWithText("San Diego, US").assertExists()
    }

    @Test
    fun theSidebarSwitchesTabsRegistersAndGoesBack() {
        val scenario = openDetails(harbor)
        compose.onNodeWithContentDescription("menu").performClick()
        // Opening the sidebar hides the menu button.
        compose.onNodeWithContentDescription("menu").assertDoesNotExist()
        listOf("Home", "Attendees", "Events").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Register").performClick()
        // The register link is the tournament URL plus "/register".
        assertBrowserOpens("https://smash.gg/$HARBOR/register")

        compose.onNodeWithText("Events").performClick()
        // After picking Events, no node reads "Home" and the events list is shown.
        compose.onNodeWithText("Home").assertDoesNotExist()
        compose.onNodeWithText("Melee Singles").assertExists()

        lateinit var activity: TournamentDetailsActivity
        // The activity is captured here so isFinishing can be checked after back.
        scenario.onActivity { activity = it }
        compose.onNodeWithContentDescription("menu").performClick()
        compose.onNodeWithContentDescription("back").performClick()
        // Lets the back tap's work finish before the check.
        compose.waitForIdle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theErrorSplashShowsWithoutATournamentOrAStoredKey() {
        val error = "Error fetching tournament details from smash.gg"
        openDetails(null).use { compose.onNodeWithText(error).assertExists() }
        // Removing the stored key alone brings the splash back, even when a valid tournament is
        // passed.
        context.getSharedPreferences("POCKET_BRACKET", Context.MODE_PRIVATE).edit().remove("API_KEY").commit()
        launch<TournamentDetailsActivity>(detailsIntent(harbor))
        compose.onNodeWithText(error).assertExists()
        // The splash has no menu, so the tabs cannot be reached.
        compose.onNodeWithContentDescription("menu").assertDoesNotExist()
    }

    @Test
    fun eventsAreSortedByStartAndOpenTheirPages() {
        // Events are handed in reversed, so the order on screen has to come from sorting.
        openDetails(harbor.copy(events = harbor.events!!.reversed()))
        openTab("Events")
        val tops = listOf("Ultimate Singles", "Melee Singles", "Ultimate Doubles")
            .map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        // Tops must increase in start order: 1809190800 < 1809201600 < 1809212400.
        assertEquals(tops.sorted(), tops)

        compose.onNodeWithText("Melee Singles").performClick()
        assertBrowserOpens("https://smash.gg/$HARBOR/event/melee-singles")
        // More than one node reads "Register", so the first is tapped.
        compose.onAllNodesWithText("Register")[0].performClick()
        assertBrowserOpens("https://smash.gg/$HARBOR/register")
    }

    @Test
    fun attendeesLoadFiftyAPageUntilTheLast() {
        // The baseline is taken because api counts requests across all tests in the sandbox.
        val before = api.requestCount("GetParticipants")
        openDetails(harbor)
        openTab("Attendees")
        compose.waitForText("Player 1")
        // Retried until Player 120 can be scrolled to, since the list grows as pages load.
        compose.waitUntil(30_000) {
            runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Player 120")) }.isSuccess
        }
        // The last page was short: no fourth request may follow (give one the time to arrive)
        val requests = { api.requestCount("GetParticipants") - before }
        // Gives a fourth request up to 2 s to show up. runCatching swallows the timeout when none
        // comes.
        runCatching { compose.waitUntil(2_000) { requests() > 3 } }
        // 120 attendees at 50 a page load as 50, 50 and 20. The short third page ends paging after
        // 3 requests.
        assertEquals(3, requests())
    }

    @Test
    fun attendeesShowTheEmptyAndTheErrorStates() {
        // Tournament 51006 has no attendees in api's data, so the empty state shows.
        val nobody = harbor.copy(id = 51006, name = "Netplay Melee Nights #8", slug = "tournament/netplay-melee-nights-8")
        openDetails(nobody).use {
            openTab("Attendees")
            compose.waitForText("No attendees found")
        }
        // With a token that api refuses, the attendee request fails and the error text shows.
        openDetails(harbor, token = "tok-revoked")
        openTab("Attendees")
        compose.waitForText("Error fetching attendees from smash.gg")
    }
}
