/*
 * Draws the 56dp top bar of the details screen: an optional menu button and the tournament name on
 * a primarySurface background. The text and icon colour follow the system dark-theme setting.
 */
package com.prinetro.pocketbracket.details.components

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prinetro.pocketbracket.models.Tournament

@Composable
fun Header(tournament: Tournament, showMenuButton: Boolean, onMenuClick: () -> Unit) {
    // Same colour switch as the home screen's headers
    val textColor = if (isSystemInDarkTheme()) MaterialTheme.colors.onSurface else MaterialTheme.colors.onPrimary
    // The fixed 56dp height keeps the bar the same size whether or not the menu button is shown.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(MaterialTheme.colors.primarySurface)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Omitted entirely when showMenuButton is false, so the name then starts at the bar's edge
        // padding.
        if (showMenuButton) {
            IconButton(onClick = onMenuClick) {
                // The icon uses the same textColor as the title, so both switch together with the
                // theme.
                Icon(imageVector = Icons.Filled.Menu, contentDescription = "menu", tint = textColor)
            }
        }
        // Long names are cut to one line and end in an ellipsis, so the bar's height never grows.
        Text(
            text = tournament.name,
            modifier = Modifier.padding(horizontal = 12.dp),
            color = textColor,
            style = MaterialTheme.typography.h6,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
