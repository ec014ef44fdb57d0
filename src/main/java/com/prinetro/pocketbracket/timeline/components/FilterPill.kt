/*
 * Draws a circular text chip whose colors and font weight follow enabled, while clickable alone
 * decides whether taps reach onClick.
 */
package com.prinetro.pocketbracket.timeline.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun FilterPill(
    text:String,
    enabled: Boolean,
    clickable: Boolean,
    onClick:()->Unit
){
   // The same enabled flag drives the weight here and the background, border and text colors
   // below.
   val weight =  if(enabled) FontWeight.ExtraBold else FontWeight.Normal
   // Order matters: clip comes first so the background and click ripple stay inside the circle,
   // and padding comes last so it sits inside the border and still counts as tappable area.
   val modifier = Modifier
       .clip(CircleShape)
       .background(
           if (enabled) MaterialTheme.colors.primary else MaterialTheme.colors.surface
       )
       .border(
           1.dp,
           if (enabled) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onSurface,
           CircleShape
       )
       .clickable(enabled = clickable, onClick = onClick)
       .padding(horizontal = 16.dp, vertical = 8.dp)

    // The text color pairs with the background: onPrimary on primary when enabled, onSurface on
    // surface otherwise.
    Text(
        text = text,
        modifier = modifier,
        color = if(enabled) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onSurface,
        fontWeight = weight
    )
}
