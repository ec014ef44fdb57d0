package com.prinetro.pocketbracket

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinetro.pocketbracket.home.HomeActivity
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import standin.SmashggApi

/** The API stand-in, started once for each Robolectric sandbox. */
val api: SmashggApi by lazy { SmashggApi.start() }

val context: Context get() = ApplicationProvider.getApplicationContext()

const val TOKEN = "tok-alpha-1111"

/** Points the app's server URL setting at the stand-in (or at another URL). */
fun pointAppAt(url: String = api.url()) {
    context.getSharedPreferences("POCKET_BRACKET", Context.MODE_PRIVATE).edit().putString("SERVER_URL", url).commit()
}

private val launched = mutableListOf<ActivityScenario<*>>()

/** Launches an activity that [LaunchedActivities] closes after the test. */
fun <A : Activity> launch(intent: Intent): ActivityScenario<A> = ActivityScenario.launch<A>(intent).also { launched += it }

/** Opens HomeActivity as sign-in hands over to it. */
fun launchHome(token: String = TOKEN): ActivityScenario<HomeActivity> =
    launch(Intent(context, HomeActivity::class.java).putExtra("API_KEY", token))

/**
 * Closes the activities a test launched and runs what their teardown posts. An activity left open
 * can leave Compose's UI dispatcher waiting on a message that Robolectric's looper reset drops, and
 * the later tests of the sandbox never get idle.
 */
class LaunchedActivities : ExternalResource() {
    override fun after() {
        launched.forEach { it.close() }
        launched.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The next activity the app asked to start, once it has asked. */
fun ComposeTestRule.nextStartedActivity() = shadowOf(context as Application).let { app ->
    waitUntil(15_000) { waitForIdle(); app.peekNextStartedActivity() != null }
    app.nextStartedActivity
}

fun ComposeTestRule.waitFor(matcher: SemanticsMatcher) =
    waitUntil(15_000) { waitForIdle(); onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForText(text: String) = waitFor(hasText(text, substring = true))
