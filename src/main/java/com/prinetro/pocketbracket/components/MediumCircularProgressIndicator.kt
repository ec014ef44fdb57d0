/*
 * Shows a spinner with a caption under it, centred in a column.
 */
package com.prinetro.pocketbracket.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MediumCircularProgressIndicator(modifier: Modifier = Modifier, text: String) {
    // The caller's modifier comes first and 16dp of padding is added after it, so the padding
    // always applies inside whatever size the caller sets.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A fixed 36dp spinner, whatever the caption's length.
        CircularProgressIndicator(modifier = Modifier.size(36.dp))
        // The caption always uses onBackground, so it is meant to sit on the screen background.
        Text(
            text = text,
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}
