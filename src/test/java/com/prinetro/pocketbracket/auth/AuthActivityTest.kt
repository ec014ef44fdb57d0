/*
 * Robolectric tests of the sign-in screen that the app's launcher intent opens. Before each test
 * the server URL is pointed at api, and the launcher activity is started. The tests then drive
 * Compose by visible text. A known token starts HomeActivity with the key as the API_KEY extra. An
 * unknown or empty token shows "Invalid API token". "Open smash.gg" swaps the form for a web view
 * that its close button dismisses.
 */
package com.prinetro.pocketbracket.auth

import android.app.Activity
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.prinetro.pocketbracket.LaunchedActivities
import com.prinetro.pocketbracket.TOKEN
import com.prinetro.pocketbracket.context
import com.prinetro.pocketbracket.home.HomeActivity
import com.prinetro.pocketbracket.launch
import com.prinetro.pocketbracket.nextStartedActivity
import com.prinetro.pocketbracket.pointAppAt
import com.prinetro.pocketbracket.waitForText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit runs rules with higher order inside lower ones. Order 1 sits inside the compose rule,
     * so launched activities close before the compose rule tears down.
     */
    @get:Rule(order = 1)
    val activities = LaunchedActivities()

    @Before
    fun launch() {
        // Comes before the launch so that any request the screen makes goes to api.
        pointAppAt()
        // The intent comes from the package manager, so this starts whichever activity the
        // manifest marks as launcher. The !! fails the test if there is none.
        launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    @Test
    fun launcherShowsTheSignInScreen() {
        compose.onNodeWithText("Auth Token").assertExists()
        compose.onNodeWithText("Sign in").assertHasClickAction()
        compose.onNodeWithText("Open smash.gg").assertHasClickAction()
    }

    @Test
    fun aValidTokenOpensHomeWithTheKey() {
        compose.onNodeWithText("Auth Token").performTextInput(TOKEN)
        compose.onNodeWithText("Sign in").performClick()
        // Waits up to 15 s for the start request. Robolectric only records the intent and does not
        // run HomeActivity.
        val intent = compose.nextStartedActivity()
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertEquals(TOKEN, intent.getStringExtra("API_KEY"))
    }

    @Test
    fun anUnknownTokenShowsTheError() {
        // A token that api does not accept.
        compose.onNodeWithText("Auth Token").performTextInput("not-a-token")
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Invalid API token")
    }

    @Test
    fun anEmptyTokenShowsTheError() {
        // No text is typed, so sign-in runs with an empty field.
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Invalid API token")
    }

    @Test
    fun theWebViewOpensAndClosesAgain() {
        compose.onNodeWithText("Open smash.gg").performClick()
        // The web view replaces the form, so the token field is gone until close is tapped.
        compose.onNodeWithText("Auth Token").assertDoesNotExist()
        compose.onNodeWithContentDescription("close").performClick()
        compose.onNodeWithText("Auth Token").assertExists()
    }
}
