/*
 * Tests of the profile tab: the user's details for a token, the profile page that "Open profile"
 * opens in a WebView and that "close" removes, footer taps being ignored while that page is open,
 * and the error shown for an unknown token. openTab launches home with a token and taps the
 * profile footer item, and openProfile also presses "Open profile". The webViews helpers walk the
 * activity's window views to count the WebViews present.
 */
package com.prinetro.pocketbracket.profile

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.prinetro.pocketbracket.home.HomeActivity
import com.prinetro.pocketbracket.LaunchedActivities
import com.prinetro.pocketbracket.launchHome
import com.prinetro.pocketbracket.pointAppAt
import com.prinetro.pocketbracket.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyProfileScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val activities = LaunchedActivities()

    @Before
    fun setUp() {
        pointAppAt()
    }

    private fun openTab(token: String = "tok-alpha-1111"): ActivityScenario<HomeActivity> =
        launchHome(token).also {
            compose.onNodeWithContentDescription("profile").performClick()
        }

    /**
     * A depth-first walk: a WebView yields itself without searching its children, a ViewGroup
     * joins its children's results in child order, and any other view yields nothing. For example,
     * a decor view holding a FrameLayout that holds one WebView gives a one-element list.
     */
    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }

    private fun ActivityScenario<HomeActivity>.webViews(): List<WebView> {
        // Waiting for idle first lets Compose add or remove the dialog's views before the tree is
        // read.
        compose.waitForIdle()
        var found = emptyList<WebView>()
        // onActivity runs the block on the main thread before returning, so found holds its result
        // by the next line.
        onActivity { found = it.window.decorView.webViews() }
        return found
    }

    private fun openProfile(): ActivityScenario<HomeActivity> = openTab().also {
        compose.waitForText("Open profile")
        compose.onNodeWithText("Open profile").performClick()
    }

    @Test
    fun theTabShowsTheUsersDetails() {
        openTab()
        compose.waitForText("Alex Rivera")
        compose.onNodeWithText("Ripple").assertExists()
        compose.onNodeWithText("United States").assertExists()
    }

    @Test
    fun openProfileShowsTheProfilePageAndCloseReturns() {
        val activity = openProfile()
        // single() fails on zero or on several WebViews, so exactly one page must be open.
        val webView = activity.webViews().single()
        assertEquals("https://smash.gg/user/a1b2c3d4", shadowOf(webView).lastLoadedUrl)

        compose.onNodeWithContentDescription("close").performClick()
        compose.onNodeWithText("Open profile").assertExists()
        // An empty list shows that closing removed the WebView from the window rather than hiding
        // it.
        assertTrue(activity.webViews().isEmpty())
    }

    @Test
    fun theFooterIgnoresTapsWhileTheDialogShows() {
        openProfile()
        compose.onNodeWithContentDescription("tournaments").performClick()
        // The tap went nowhere, and the close button still being present shows the dialog stayed
        // open.
        compose.onNodeWithText("My Tournaments").assertDoesNotExist()
        compose.onNodeWithContentDescription("close").assertExists()

        compose.onNodeWithContentDescription("close").performClick()
        compose.onNodeWithContentDescription("tournaments").performClick()
        compose.onNodeWithText("My Tournaments").assertExists()
    }

    @Test
    fun anUnknownTokenShowsTheError() {
        // No user has this token, so the profile fetch is refused.
        openTab("not-a-token")
        compose.waitForText("Error fetching your profile from smash.gg")
    }
}
