/*
 * Draws a bottom bar of three icon buttons that switch the home screen between tabs by writing to
 * a MutableState shared with the caller. Each item reads that state while composing, so a write
 * triggers recomposition and the selected indicator moves to the tapped item. Passing clickable as
 * false disables all three items together.
 */
package com.prinetro.pocketbracket.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.prinetro.pocketbracket.home.CurrentTab

@Composable
fun NavigationFooter(
    currentTab: MutableState<CurrentTab>,
    clickable: Boolean = true
) {
    // The shadow is on the Column around the Row, so the elevation is drawn around the whole bar
    // rather than around each item.
    Column(modifier = Modifier.shadow(20.dp)) {
        Row(
            modifier = Modifier
                .background(MaterialTheme.colors.surface)
                .fillMaxWidth(),
        ) {
            // Each item compares the shared state with its own tab. If the state holds any other
            // CurrentTab value, no item is shown as selected.
            FooterItem(
                icon = Icons.Filled.Search,
                contentDescription = "search",
                selected = currentTab.value == CurrentTab.TournamentsTimeline,
                clickable = clickable,
            ) {
                // Writing the value here recomposes every reader of currentTab, including this
                // footer.
                currentTab.value = CurrentTab.TournamentsTimeline
            }
            FooterItem(
                icon = Icons.Filled.EmojiEvents,
                contentDescription = "tournaments",
                selected = currentTab.value == CurrentTab.MyTournaments,
                clickable = clickable,
            ) {
                currentTab.value = CurrentTab.MyTournaments
            }
            FooterItem(
                icon = Icons.Filled.Person,
                contentDescription = "profile",
                selected = currentTab.value == CurrentTab.MyProfile,
                clickable = clickable,
            ) {
                currentTab.value = CurrentTab.MyProfile
            }
        }
    }
}

@Composable
fun RowScope.FooterItem(
    icon: ImageVector,
    contentDescription: String,
    selected: Boolean,
    clickable: Boolean,
    onClick: () -> Unit,
) {
    // With weight(1f) on each of the three items, the row width is split into equal thirds: a
    // 360dp row gives each item 120dp. The height comes from the icon: 32dp plus 16dp of padding
    // on each side, so 64dp.
    Box(
        modifier = Modifier
            .weight(1f)
            .clickable(
                enabled = clickable,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier
                .padding(16.dp)
                .size(32.dp),
            tint = MaterialTheme.colors.primary,
        )
        // The strip comes after the Icon in the Box, so it is drawn on top of it. fillMaxWidth
        // makes it span this item's share of the row.
        if (selected) {
            // Indicator bar along the top edge of the selected item
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(MaterialTheme.colors.primary)
                    .align(Alignment.TopCenter)
            ) {

            }
        }
    }
}
