/*
 * Draws the skeleton of one attendee row with the brush it is given: a circle and two rounded
 * bars. The brush comes from ShimmerAnimation, so all three shapes share one moving gradient.
 */
package com.prinetro.pocketbracket.details.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/**
 * One attendee row while loading: the picture and two lines of text drawn with the shimmer brush.
 */
@Composable
fun AttendeeProfileLoading(brush: Brush) {
    // The padding and vertical centring match AttendeeRow, so the placeholder sits where a real
    // row will appear.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 48dp circle, the same size as the picture placeholder in a real row.
        Spacer(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(brush)
        )
        // The 16dp start padding matches the gap before text in a real row.
        Column(modifier = Modifier.padding(start = 16.dp)) {
            // The shorter, thinner bar on top: 60 by 14dp.
            Spacer(
                modifier = Modifier
                    .width(60.dp)
                    .height(14.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(brush)
            )
            // The longer bar, 160 by 20dp, spaced 8dp below the first.
            Spacer(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .width(160.dp)
                    .height(20.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(brush)
            )
        }
    }
}
