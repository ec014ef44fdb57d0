/*
 * Shows a vertically scrollable column of shimmering attendee placeholders while the list loads,
 * each row drawn by AttendeeProfileLoading with the brush that ShimmerAnimation supplies.
 */
package com.prinetro.pocketbracket.details.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinetro.pocketbracket.components.ShimmerAnimation
import kotlin.math.max

@Composable
fun AttendeesListLoading(numItems: Int = 2) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
    ) {
        // Loading of 2 names minimum
        val loopSize = max(numItems,2)
        // Loops max(numItems, 2) times, so 0 or a negative count still shows 2 rows, while 5 shows
        // 5.
        for(i in 0 until loopSize) {
            ShimmerAnimation { brush -> AttendeeProfileLoading(brush) }
        }
    }
}
