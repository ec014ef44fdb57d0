/*
 * Shows a centred icon and a message, with red warning styling for errors or neutral info styling
 * for notices. With isError = false, the same layout serves empty results as well as failures.
 */
package com.prinetro.pocketbracket.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * A centred message; isError = false shows it as a plain notice (e.g. no results).
 */
@Composable
fun ErrorSplash(text: String, isError: Boolean = true) {
    // One colour tints both icon and text, so a notice and an error differ in colour and icon
    // only.
    val color = if (isError) MaterialTheme.colors.error else MaterialTheme.colors.onBackground
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon has no content description; the text below carries the message.
        Icon(
            imageVector = if (isError) Icons.Filled.Warning else Icons.Filled.Info,
            contentDescription = null,
            tint = color,
            modifier = Modifier.size(48.dp)
        )
        // Centred alignment keeps long messages balanced when they wrap onto several lines.
        Text(
            text = text,
            color = color,
            style = MaterialTheme.typography.h6,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}
