/*
 * Draws a navigation drawer: a 280dp panel on the left and a dimmed area over the rest of the
 * screen. The panel holds a back button, one item per tab and a registration button. The tab items
 * write the shared currentTab state and then call onClose, so the caller decides how the drawer is
 * hidden. Tapping the dimmed area also calls onClose.
 */
package com.prinetro.pocketbracket.details.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prinetro.pocketbracket.details.CurrentTab
import com.prinetro.pocketbracket.models.Tournament
import com.prinetro.pocketbracket.utils.openBrowser

/**
 * Panel over the left of the screen; a tap beside it closes it.
 */
@Composable
fun Sidebar(
    tournament: Tournament,
    currentTab: MutableState<CurrentTab>,
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    // Read during composition so the register button can open a browser from its click handler.
    val context = LocalContext.current
    Row(modifier = Modifier.fillMaxSize()) {
        // A fixed width; the dimmed Box below takes whatever width is left.
        Column(
            modifier = Modifier
                .width(280.dp)
                .fillMaxHeight()
                .background(MaterialTheme.colors.surface)
                // Keeps taps on the panel from reaching the screen under it
                .pointerInput(Unit) { detectTapGestures() }
        ) {
            // The back button calls onBack, not onClose, so leaving the screen is left to the
            // caller.
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "back",
                        tint = MaterialTheme.colors.onSurface
                    )
                }
                Text(
                    text = tournament.name,
                    color = MaterialTheme.colors.onSurface,
                    style = MaterialTheme.typography.h6,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // An item is highlighted when it matches currentTab. A click writes the new tab first,
            // then closes the drawer.
            SidebarItem("Home", currentTab.value == CurrentTab.Home) {
                currentTab.value = CurrentTab.Home
                onClose()
            }
            // Same pattern as Home, for the Attendees tab.
            SidebarItem("Attendees", currentTab.value == CurrentTab.Attendees) {
                currentTab.value = CurrentTab.Attendees
                onClose()
            }
            // Same pattern as Home, for the Events tab.
            SidebarItem("Events", currentTab.value == CurrentTab.Events) {
                currentTab.value = CurrentTab.Events
                onClose()
            }
            // Opens the tournament's registration page in a browser; the path is the slug followed
            // by /register. This button is always shown, whatever the tournament's registration
            // state.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                onClick = { openBrowser(context, "https://smash.gg/${tournament.slug}/register") },
                content = ComposableSingletonsSidebarKt.registerButtonContent
            )
        }
        // weight(1f) fills the rest of the row. A 40% black layer dims the screen, and a tap on it
        // calls onClose.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(onClick = onClose)
        )
    }
}

/**
 * One drawer entry. It takes the primary colour when selected and onSurface otherwise.
 */
@Composable
private fun SidebarItem(text: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        color = if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
        style = MaterialTheme.typography.h6
    )
}
