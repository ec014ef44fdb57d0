/*
 * Robolectric tests of the search tab's tournament list: paging, the loading and error states, the
 * name, games, location and date filters, the cycling pills and the reset button. Before each
 * test, home is launched and the test waits for the newest tournament. requests() returns the
 * GetTournaments requests counted since its previous call, so a test calls it once to set a
 * baseline and again to read a delta. shown() scrolls the whole lazy list and collects the card
 * titles in order. pick, answerLocationRequest and pressPicker drive the games dialog, the
 * permission callback and the Material date range picker that the filters open.
 */
package com.prinetro.pocketbracket.timeline

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.util.Pair
import androidx.test.core.app.ActivityScenario
import com.google.android.material.R
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.prinetro.pocketbracket.*
import com.prinetro.pocketbracket.home.HomeActivity
import com.prinetro.pocketbracket.utils.toPrettyString
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Date
import kotlin.concurrent.thread
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TournamentsTimelineTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val activities = LaunchedActivities()

    private lateinit var home: ActivityScenario<HomeActivity>
    /**
     * The api count seen at the last requests() call; each call moves it forward.
     */
    private var sent = 0

    /** GetTournaments requests sent since the last call. */
    private fun requests() = api.requestCount("GetTournaments").let { n -> (n - sent).also { sent = n } }

    @Before
    fun launch() {
        pointAppAt()
        // Setting the baseline before launch makes later deltas count only from this launch, not
        // from anything counted earlier.
        requests()
        home = launchHome()
        compose.waitForText(NEWEST)
    }

    /** The listed tournaments, scrolling through every page; empty when none is found. */
    private fun shown(): List<String> {
        // Waiting on either condition lets an empty result return too. With no scrollable list, no
        // children are read, the first scroll throws, and the loop ends with an empty list.
        compose.waitFor(hasScrollToIndexAction() or hasText("No tournaments found"))
        // Each scroll step shows cards already collected, so the set drops repeats while keeping
        // their first-seen order.
        val names = LinkedHashSet<String>()
        var i = 0
        do {
            // Reading only once no loading row is left makes a page being fetched appear before
            // its titles are read; the wait gives up after 15 seconds.
            compose.waitUntil(15_000) { compose.waitForIdle(); compose.onAllNodesWithText(LOADING).fetchSemanticsNodes().isEmpty() }
            // Sorting the list's children by top adds titles in screen order; each card's first
            // Text value is taken as its title.
            compose.onAllNodes(hasParent(hasScrollToIndexAction())).fetchSemanticsNodes()
                .sortedBy { it.boundsInRoot.top }
                .forEach { names += it.config[SemanticsProperties.Text].first().text }
        } while (runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToIndex(++i) }.isSuccess)
        return names.toList()
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Scrolls to each index in turn; for example, scrollTo(19, 20) shows the 20th card and then
     * the 21st, the first one past a 20-card page.
     */
    private fun scrollTo(vararg indices: Int) = indices.forEach { compose.onNode(hasScrollToIndexAction()).performScrollToIndex(it) }

    @Test
    fun theListPagesToTheLastTournamentAndStops() {
        val names = shown()
        assertEquals(30, names.size)
        assertEquals(listOf(NEWEST, "Smash Sunday Weekly #41"), listOf(names.first(), names.last()))
        // A full page of 20 and a short page of 10 give 30 titles. Scrolling back to both ends and
        // getting 0 below shows that the short page ended paging.
        assertEquals(2, requests()) // 20 + 10
        scrollTo(0, 29)
        compose.waitForIdle()
        assertEquals(0, requests())
    }

    @Test
    fun whileTheNextPageLoadsTheListShowsItAndAsksNoMore() {
        // Port 0 takes a free port on loopback, with a backlog of 50.
        val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val held = mutableListOf<Socket>() // accepted, never answered
        // The accept loop records each connection and answers none, so a fetch sent here stays
        // pending. The daemon thread does not keep the JVM alive, and runCatching ends the loop
        // when server.close makes accept throw.
        thread(isDaemon = true) { runCatching { while (true) server.accept().let { synchronized(held) { held += it } } } }
        pointAppAt("http://127.0.0.1:${server.localPort}/gql/alpha")
        // Moving past index 19 asks for the next page, which hangs on the silent server while the
        // loading row shows.
        scrollTo(19, 20)
        compose.waitForText(LOADING)
        // Showing the last card again is another chance to ask for the page. Exactly one held
        // connection below shows that no second request was sent while the first was pending.
        scrollTo(0, 19) // the last card shows again
        // Connections arrive on the accept thread, so the test waits for the first one; held is
        // read under its lock because that thread writes it.
        compose.waitUntil(15_000) { compose.waitForIdle(); synchronized(held) { held.size } > 0 }
        compose.waitForIdle()
        assertEquals(1, synchronized(held) { held.size })
        server.close()
        // Closing the sockets releases the app's pending request.
        synchronized(held) { held.forEach { it.close() } }
    }

    @Test
    fun failedFetchesShowTheErrors() {
        // The test expects every fetch to this address to fail.
        pointAppAt("http://127.0.0.1:9/gql/alpha")
        // Reset makes a fresh first-page fetch, which fails here and shows the first-page error.
        compose.onNodeWithContentDescription("reset filters").performClick()
        compose.waitForText("Error fetching tournaments from smash.gg")
        pointAppAt()
        compose.onNodeWithContentDescription("reset filters").performClick()
        compose.waitForText(NEWEST)
        pointAppAt("http://127.0.0.1:9/gql/alpha")
        // The first page is already loaded from the working address, so only the next-page fetch
        // fails and shows the "more" message.
        scrollTo(19, 20)
        compose.waitForText("Error fetching more tournaments from smash.gg")
    }

    @Test
    fun theNameFilterSearchesAsTyped() {
        // Results follow the typing without any submit step.
        compose.onNodeWithText("Tournament Name").performTextInput("melee")
        assertEquals(
            listOf("Berlin Melee Grand Prix", "Melee Monthly: Spring Edition", "Bay Area Melee Regional", "Netplay Melee Nights #8"),
            shown()
        )
        // Replacement clears "melee" rather than appending to it.
        compose.onNodeWithText("Tournament Name").performTextReplacement("no such cup")
        compose.waitForText("No tournaments found")
    }

    @Test
    fun chosenGamesFilterTheListAndThePillClearsThem() {
        click("Games")
        pick("tekken", "Tekken 8")
        pick("guilty", "Guilty Gear -Strive-")
        click("Done")
        // The pill's label counts the chosen games.
        compose.waitForText("Games (2)")
        assertEquals(
            listOf("Tekken Tuesdays Online", "Final Frame Weekly Online", "Fightline Open 2026", "Osaka Fighters Gathering"),
            shown()
        )
        // Tapping the pill while games are chosen clears them and restores the plain "Games"
        // label.
        click("Games (2)")
        compose.waitForText(NEWEST)
        compose.onNodeWithText("Games").assertExists()
    }

    /** Searches the games dialog and ticks the only game found. */
    private fun pick(search: String, game: String) {
        compose.onNodeWithText("Search games").performTextReplacement(search)
        // The results for the typed text have arrived once the "Super Smash Bros. Ultimate" entry
        // is gone and exactly one node carries the game's name, so the click below cannot hit a
        // stale or duplicate row.
        compose.waitUntil(15_000) {
            compose.waitForIdle()
            compose.onAllNodesWithText("Super Smash Bros. Ultimate").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText(game).fetchSemanticsNodes().size == 1
        }
        click(game)
    }

    /** Answers the location permission request that opening the picker makes, granting or refusing it. */
    private fun answerLocationRequest(grant: Boolean) = home.onActivity { activity ->
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // Granting in the shadow application makes later permission checks pass; a refusal leaves
        // them as they were.
        if (grant) shadowOf(context as Application).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The activity's callback is called directly, with the same result for every permission
        // requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    @Test
    fun aPickedRadiusAroundTheDeviceFiltersAndThePillClearsIt() {
        // GPS is enabled and a fix is set before the dialog opens; these coordinates are the ones
        // the dialog shows once permission is granted.
        val manager = shadowOf(context.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 47.6062; longitude = -122.3321; time = System.currentTimeMillis()
        })
        click("Location")
        // Before the permission is answered, the dialog reports no location.
        compose.waitForText("Location unavailable")
        answerLocationRequest(grant = true)
        compose.waitForText("Near 47.6062, -122.3321")
        click("Confirm")
        // The pill shows a 50-mile radius after confirming, without any radius being chosen here.
        compose.waitForText("Within 50 mi")
        assertEquals(listOf("Pixel Brawl Weekly", "Harborview Ultimate Weekly"), shown())
        click("Within 50 mi")
        compose.waitForText(NEWEST)
        compose.onNodeWithText("Location").assertExists()
    }

    @Test
    fun withoutALocationTheDialogCannotConfirmAndCancelLeavesTheFilterOff() {
        // The baseline lets the final check show that refusing and cancelling fetched nothing.
        requests()
        click("Location")
        compose.waitForText("Location unavailable")
        answerLocationRequest(grant = false)
        compose.waitForText("Location unavailable")
        compose.onNodeWithText("Confirm").assertIsNotEnabled()
        click("Cancel")
        // The dialog's "Search near you" text is gone, so Cancel closed it; reopening it below
        // brings the text back.
        compose.onNodeWithText("Search near you").assertDoesNotExist()
        click("Location")
        compose.waitForText("Search near you")
        assertEquals(0, requests())
    }

    @Test
    fun thePickedDateRangeFiltersCancelRefetchesAndThePillClears() {
        requests()
        click("Dates")
        // Cancel still refetches once, as checked below, and leaves the Dates pill unset.
        pressPicker(null)
        compose.waitForText(NEWEST)
        assertEquals(1, requests())
        compose.onNodeWithText("Dates").assertExists()

        click("Dates")
        pressPicker(Pair(MAR_11, MAR_29))
        // The pill joins both ends, formatted by toPrettyString, with " - ".
        val pill = "${toPrettyString(Date(MAR_11))} - ${toPrettyString(Date(MAR_29))}"
        compose.waitForText(pill)
        assertEquals(listOf("Aether Cup Online", "Tekken Tuesdays Online"), shown())
        click(pill)
        compose.waitForText(NEWEST)
        compose.onNodeWithText("Dates").assertExists()
    }

    /** Presses OK with this range in the date range picker, or Cancel without one. */
    private fun pressPicker(range: Pair<Long, Long>?) {
        compose.waitForIdle()
        // Idling the main looper runs the pending fragment transaction, so the picker can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        home.onActivity { activity ->
            @Suppress("UNCHECKED_CAST")
            val picker = activity.supportFragmentManager.findFragmentByTag("DATE_RANGE_PICKER") as MaterialDatePicker<Pair<Long, Long>>
            if (range != null) {
                @Suppress("UNCHECKED_CAST")
                val selector = MaterialDatePicker::class.java.getDeclaredField("dateSelector")
                    .apply { isAccessible = true }.get(picker) as DateSelector<Pair<Long, Long>>
                selector.setSelection(range)
            }
            // These are the Material library's own button ids inside the picker's view.
            picker.requireView().findViewById<View>(if (range != null) R.id.confirm_button else R.id.cancel_button)!!.performClick()
        }
        // Idling again runs the picker's result listeners before the test checks the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePillsCycleThroughTheirValuesAndRefetch() {
        requests()
        click("Type")
        compose.waitForText("Online only")
        // The first tap on Type shows the online tournaments, compared in order.
        assertEquals(ONLINE, shown())
        click("Online only")
        compose.waitForText("Offline only")
        // "Offline only" lists the 20 tournaments not in ONLINE.
        assertEquals(30 - ONLINE.size, shown().size)
        assertEquals(3, requests()) // online: 10; offline: a full page of 20, one empty page, then no more
        click("Offline only")
        compose.waitForText(NEWEST)

        // Price cycles through Price, Free, Paid and back to Price. The 4 requests are 1 for Type
        // returning to unset plus 3 price taps, with a single page each time since the shown list
        // is not scrolled.
        listOf("Price", "Free", "Paid").forEach { click(it); compose.waitForText(NEWEST) }
        compose.onNodeWithText("Price").assertExists()
        assertEquals(4, requests())

        click("Registration")
        compose.waitForText("Registration open")
        // "Registration open" lists 20 cards and "Registration closed" lists the other 10, which
        // adds up to the 30 in total.
        assertEquals(20, shown().size)
        click("Registration open")
        compose.waitForText("Registration closed")
        assertEquals(CLOSED, shown())
        click("Registration closed")
        compose.waitForText(NEWEST)
        compose.onNodeWithText("Registration").assertExists()
    }

    @Test
    fun resetPutsEveryFilterBackAndRefetches() {
        compose.onNodeWithText("Tournament Name").performTextInput("melee")
        compose.waitForText("Berlin Melee Grand Prix")
        // Each pill moves to its first value: online, free and open. "Netplay Melee Nights #8"
        // matches "melee", is in ONLINE and is not in CLOSED, and the test expects it to stay
        // listed after each step.
        listOf("Type", "Price", "Registration").forEach { click(it); compose.waitForText("Netplay Melee Nights #8") }
        // The baseline is taken just before reset, so the 2 below count only reset's fetches.
        requests()
        compose.onNodeWithContentDescription("reset filters").performClick()
        assertEquals(30, shown().size)
        // Paging through 30 results after reset takes 20 + 10, so 2 requests.
        assertEquals(2, requests())
        listOf("Type", "Price", "Registration").forEach { compose.onNodeWithText(it).assertExists() }
        // Reset also empties the name field.
        assertEquals("", compose.onNodeWithText("Tournament Name").fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
    }

    private companion object {
        const val NEWEST = "Big Apple Smash Classic"
        const val LOADING = "Loading tournaments..."
        const val MAR_11 = 1_804_723_200_000L // 2027-03-11, UTC midnight as the picker gives it
        const val MAR_29 = 1_806_278_400_000L
        /**
         * Kept newest first, the order shown() returns them in, because assertEquals compares
         * order.
         */
        val ONLINE = listOf(
            "Midnight Netplay Series #5", "Aether Cup Online", "Tekken Tuesdays Online", "Final Frame Weekly Online",
            "Weekly Wednesday Wavedash #20", "Retro 64 Revival Online", "Ultimate Online Arena #12", "Aether Rising Online",
            "Online Ultimate Ladder Season 2", "Netplay Melee Nights #8"
        )
        val CLOSED = listOf(
            "Smash at the Harbor 2027", "Tekken Tuesdays Online", "Weekly Wednesday Wavedash #20", "Riverside Smash Weekly #3",
            "Summit Smash Championship 2026", "Desert Clash Ultimate", "Smash Lisboa Invitational",
            "Melee Monthly: Spring Edition", "Lakeside Weekly Locals", "Osaka Fighters Gathering"
        )
    }
}
