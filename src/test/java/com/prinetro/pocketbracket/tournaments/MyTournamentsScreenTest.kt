/*
 * Tests of the tournaments tab, which lists the signed-in user's tournaments: their order, the
 * empty and error states, tournaments without events, the details activity a card opens, and a
 * single fetch that switching tabs does not repeat. openTab launches home with a token and taps
 * the tournaments footer item. Cards are matched as clickable nodes that sit inside a scrollable
 * container.
 */
package com.prinetro.pocketbracket.tournaments

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import com.prinetro.pocketbracket.LaunchedActivities
import com.prinetro.pocketbracket.api
import com.prinetro.pocketbracket.details.TournamentDetailsActivity
import com.prinetro.pocketbracket.launchHome
import com.prinetro.pocketbracket.models.Tournament
import com.prinetro.pocketbracket.nextStartedActivity
import com.prinetro.pocketbracket.pointAppAt
import com.prinetro.pocketbracket.waitForText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MyTournamentsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val activities = LaunchedActivities()

    /** User 1001's tournaments (tok-alpha-1111), newest start first. */
    private val alphas = listOf(
        "Big Apple Smash Classic", "Tokyo Ultimate Festival", "Ultimate Showdown Denver",
        "Harborview Ultimate Weekly", "Smash Sunday Weekly #41"
    )
    /**
     * Requiring a scrollable ancestor keeps clickable nodes outside the list out of the count.
     */
    private val cards = hasClickAction() and hasAnyAncestor(hasScrollAction())

    @Before
    fun setUp() {
        pointAppAt()
    }

    private fun openTab(token: String = "tok-alpha-1111") {
        launchHome(token)
        compose.onNodeWithContentDescription("tournaments").performClick()
    }

    @Test
    @Config(qualifiers = "h1600dp") // all five cards on screen at once
    fun theTabListsExactlyTheUsersTournamentsNewestFirst() {
        openTab()
        // Waiting for both the first and the last title makes sure all five cards are composed
        // before they are counted.
        compose.waitForText(alphas[0])
        compose.waitForText(alphas[4])
        assertEquals(alphas.size, compose.onAllNodes(cards).fetchSemanticsNodes().size)
        val tops = alphas.map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        // The tops are read in alphas order, so they equal their sorted copy only if the cards
        // appear on screen newest first. For example, if the second card sat above the first, the
        // sorted list would differ.
        assertEquals(tops.sorted(), tops)
    }

    @Test
    fun aUserWithoutTournamentsSeesNoTournamentsFound() {
        openTab("tok-charlie-3333")
        compose.waitForText("No tournaments found")
    }

    @Test
    fun tournamentsWithoutEventsAreListedSideBySide() {
        // This user's tournaments have no events, and both must still be listed.
        openTab("tok-delta-4444")
        compose.waitForText("Open Bracket Draft Two")
        compose.waitForText("Open Bracket Draft One")
    }

    @Test
    fun aFailedFetchShowsTheError() {
        openTab("not-a-token")
        compose.waitForText("Error fetching your tournaments from smash.gg")
    }

    @Test
    fun aCardOpensTheTournamentsDetails() {
        openTab()
        compose.waitForText(alphas[0])
        compose.onNodeWithText(alphas[0]).performClick()
        val intent = compose.nextStartedActivity()
        assertEquals(TournamentDetailsActivity::class.java.name, intent.component!!.className)
        // The tournament is passed to the details screen as a Parcelable extra under the key
        // "tournament".
        val tournament = intent.getParcelableExtra("tournament", Tournament::class.java)!!
        // Comparing pairs checks the id and the name in one assertion.
        assertEquals(51018 to alphas[0], tournament.id to tournament.name)
        assertEquals("tournament/big-apple-smash-classic", tournament.slug)
    }

    @Test
    fun theListIsFetchedOnceAShortPageIsTheLastAndReturningKeepsIt() {
        // A baseline, because the count may already include requests made before this test.
        val before = api.requestCount("GetUserTournaments")
        openTab()
        compose.waitForText(alphas[0])
        // Scrolling to the last card would ask for a further page if more were fetched; five is a
        // short page, so the single request counted below shows paging stopped.
        compose.onNode(hasScrollAction()).performScrollToIndex(alphas.size - 1)
        compose.waitForText(alphas[4])
        compose.waitForIdle()
        assertEquals(before + 1, api.requestCount("GetUserTournaments"))

        compose.onNodeWithContentDescription("search").performClick()
        // Coming back to the tab shows the list again with the count unchanged, so the list was
        // kept rather than fetched again.
        compose.onNodeWithContentDescription("tournaments").performClick()
        compose.waitForText(alphas[0])
        assertEquals(before + 1, api.requestCount("GetUserTournaments"))
    }
}
