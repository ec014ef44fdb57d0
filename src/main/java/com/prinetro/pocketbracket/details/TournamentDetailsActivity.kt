/*
 * Shows one tournament's details screen. On creation the activity reads a tournament from its
 * launch intent and an API key from private shared preferences into top-level variables, then
 * builds the Compose UI. When both values are present, it draws a header, the screen for the
 * current tab and an optional sidebar overlay. Otherwise it shows an error splash. The sidebar
 * flag and the tab are Compose state, so changing either one recomposes the content.
 */
package com.prinetro.pocketbracket.details

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prinetro.pocketbracket.components.ErrorSplash
import com.prinetro.pocketbracket.details.attendees.AttendeesScreen
import com.prinetro.pocketbracket.details.components.Header
import com.prinetro.pocketbracket.details.components.Sidebar
import com.prinetro.pocketbracket.models.Tournament
import com.prinetro.pocketbracket.ui.theme.PocketBracketTheme

/**
 * These are top-level values, and each call to onCreate overwrites both of them.
 */
var apiKey: String? = null
var tournament: Tournament? = null

class TournamentDetailsActivity : AppCompatActivity() {

    /**
     * Both the header callback and the sidebar callback flip this flag.
     */
    internal var showSidebar by mutableStateOf(false)
    /**
     * The state holder itself is passed to Sidebar, so the sidebar can change the tab shown below.
     */
    val currentTab = mutableStateOf(CurrentTab.Home)

    @ExperimentalFoundationApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing this is null, and the error splash is shown.
        tournament = intent.getParcelableExtra("tournament")
        // This stays null until a key has been saved under "API_KEY".
        apiKey = getSharedPreferences("POCKET_BRACKET", Context.MODE_PRIVATE).getString("API_KEY", null)
        setContent {
            PocketBracketTheme {
                if (tournament != null && apiKey != null) {
                    Box(
                        modifier = Modifier
                            .background(MaterialTheme.colors.background)
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The header gets the inverse of the sidebar flag. Its lambda toggles
                            // the flag.
                            Header(tournament!!, !showSidebar) {
                                showSidebar = !showSidebar
                            }

                            when (currentTab.value) {
                                CurrentTab.Home -> HomeScreen()
                                // An empty string stands in when the tournament has no slug.
                                CurrentTab.Events -> EventsScreen(tournament?.events, tournament?.slug ?: "")
                                CurrentTab.Attendees -> AttendeesScreen(tournament?.slug ?: "")
                                else -> {}
                            }
                        }
                        // The sidebar is declared after the Column in the same Box, so it is drawn
                        // on top of it from the top-start corner.
                        if (showSidebar) {
                            // The first lambda runs the activity's back handling. The trailing
                            // lambda flips the flag, which closes the sidebar.
                            Sidebar(tournament = tournament!!, currentTab, { onBackPressed() }) {
                                showSidebar = !showSidebar
                            }
                        }
                    }
                } else {
                    ErrorSplash("Error fetching tournament details from smash.gg")
                }
            }
        }
    }
}
