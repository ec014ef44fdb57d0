package standin

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start command (see README): starts the smash.gg API stand-in, points the app's server
 * URL setting at it and launches the manifest's launcher activity under Robolectric, printing the
 * screen's semantics tree. With -Dtoken=<a token from smashgg-data.json> it also signs in and
 * prints the home screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val api = SmashggApi.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.getSharedPreferences("POCKET_BRACKET", Context.MODE_PRIVATE).edit()
            .putString("SERVER_URL", api.url()).commit()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val signIn = ActivityScenario.launch<Activity>(launcher)
        compose.waitForIdle()
        println("== ${launcher.component!!.className}\n" + compose.onRoot().printToString())
        val token = System.getProperty("token")
        if (token != null) {
            compose.onNodeWithText("Auth Token").performTextInput(token)
            compose.onNodeWithText("Sign in").performClick()
            val app = shadowOf(context as android.app.Application)
            compose.waitUntil(15_000) { compose.waitForIdle(); app.peekNextStartedActivity() != null }
            val home = app.nextStartedActivity
            signIn.close()
            ActivityScenario.launch<Activity>(home).use {
                compose.waitUntil(15_000) {
                    compose.waitForIdle()
                    compose.onAllNodes(hasScrollToIndexAction() or hasText("No tournaments found") or
                        hasText("Error", substring = true)).fetchSemanticsNodes().isNotEmpty()
                }
                println("== ${home.component!!.className}\n" + compose.onRoot().printToString())
            }
        } else {
            signIn.close()
        }
        api.stop()
    }
}
