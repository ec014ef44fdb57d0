/*
 * Entry screen after sign-in. It takes the API key from the launching intent, keeps it in the
 * global apiKey and also stores it in shared preferences. It then renders the tab chosen by
 * currentTab above NavigationFooter. Screens can show a dialog over everything by passing a
 * composable to setDialogComposable, and passing null removes it. While a dialog shows, clickable
 * is false for the timeline and the footer, and a full-screen tap catcher sits under the dialog.
 */
package com.prinetro.pocketbracket.home

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.prinetro.pocketbracket.home.components.NavigationFooter
import com.prinetro.pocketbracket.profile.MyProfileScreen
import com.prinetro.pocketbracket.timeline.TournamentsTimelineScreen
import com.prinetro.pocketbracket.tournaments.MyTournamentsScreen
import com.prinetro.pocketbracket.ui.theme.PocketBracketTheme

class HomeActivity : AppCompatActivity() {

    /**
     * Drawn on top of the current tab; null when no dialog shows.
     */
    private var dialog by mutableStateOf<(@Composable BoxScope.() -> Unit)?>(null)
    /**
     * This MutableState itself is handed to NavigationFooter; any write to it swaps the screen
     * drawn above the footer.
     */
    private val currentTab = mutableStateOf(CurrentTab.TournamentsTimeline)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the intent has no API_KEY extra, this is null, and null is what gets stored.
        apiKey = intent.getStringExtra("API_KEY")
        // TournamentDetailsActivity reads the key from here
        getSharedPreferences("POCKET_BRACKET", Context.MODE_PRIVATE).edit()
            .putString("API_KEY", apiKey)
            .apply()

        // The single path by which tab screens set or clear the dialog. Writing the state
        // recomposes the content.
        val setDialogComposable: ((@Composable BoxScope.() -> Unit)?) -> Unit = { dialog = it }
        setContent {
            PocketBracketTheme {
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colors.background)
                        .fillMaxSize()
                ) {
                    // Recomputed on each recomposition, so clearing the dialog turns interaction
                    // back on straight away.
                    val clickable = dialog == null
                    Column(modifier = Modifier.fillMaxSize()) {
                        // Only the selected tab is composed; switching tabs drops the previous
                        // screen's composition state.
                        when (currentTab.value) {
                            CurrentTab.TournamentsTimeline -> TournamentsTimelineScreen(clickable, setDialogComposable)
                            CurrentTab.MyTournaments -> MyTournamentsScreen(setDialogComposable)
                            CurrentTab.MyProfile -> MyProfileScreen(setDialogComposable)
                        }
                        NavigationFooter(currentTab, clickable)
                    }
                    // Drawn after the Column inside the same Box, so both the tap catcher and the
                    // dialog sit on top of the tab screen.
                    dialog?.let { content ->
                        // Takes the taps meant for the screen under the dialog
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .pointerInput(Unit) { detectTapGestures() }
                        )
                        // Runs in the outer Box's scope, so the dialog can use BoxScope modifiers
                        // such as align.
                        content()
                    }
                }
            }
        }
    }
}
