/*
 * Robolectric tests of the home screen's footer, which switches between the search, tournaments
 * and profile tabs. Before each test, the home screen is launched and the test waits until the
 * newest tournament's title shows. The second test opens the games dialog and then taps the
 * footer, a filter pill and a card behind it. It checks that none of these taps switches the
 * screen, starts an activity or counts another GetTournaments request.
 */
package com.prinetro.pocketbracket.home

import android.app.Application
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.prinetro.pocketbracket.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit treats a rule with a higher order as an inner rule, so this one starts after the
     * compose rule and finishes before it.
     */
    @get:Rule(order = 1)
    val activities = LaunchedActivities()

    @Before
    fun launch() {
        pointAppAt()
        launchHome()
        compose.waitForText(NEWEST)
    }

    /**
     * Footer items are found by content description, not by visible text.
     */
    private fun tab(name: String) = compose.onNodeWithContentDescription(name).performClick()

    @Test
    fun theFooterSwitchesBetweenTheThreeTabs() {
        tab("tournaments")
        compose.waitForText("My Tournaments")
        // "Tournament Name" is the search screen's name field, so its absence shows that the
        // search screen was replaced rather than covered.
        compose.onNodeWithText("Tournament Name").assertDoesNotExist()
        tab("profile")
        compose.waitForText("Ripple")
        compose.onNodeWithText("My Tournaments").assertDoesNotExist()
        tab("search")
        compose.waitForText(NEWEST)
        compose.onNodeWithText("Ripple").assertDoesNotExist()
    }

    @Test
    fun whileADialogShowsTheFooterAndTheScreenTakeNoTaps() {
        compose.onNodeWithText("Games").performClick()
        compose.waitForText("Choose games")
        // The count is read once the dialog is up, so a fetch caused by any of the taps below
        // would raise it.
        val requests = api.requestCount("GetTournaments")
        tab("profile")
        compose.onNodeWithText("Type").performClick()
        compose.onNodeWithText(NEWEST).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Tournament Name").assertExists()
        // One tap on the Type pill turns it into "Online only", so the missing label shows that
        // the tap was not taken.
        compose.onNodeWithText("Online only").assertDoesNotExist()
        // A card tap that got through would leave a started activity here.
        assertNull(shadowOf(context as Application).nextStartedActivity)
        assertEquals(requests, api.requestCount("GetTournaments"))

        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Choose games").assertDoesNotExist()
        tab("profile")
        compose.waitForText("Ripple")
    }

    private companion object {
        const val NEWEST = "Big Apple Smash Classic"
    }
}
