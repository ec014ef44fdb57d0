/*
 * Stacks shimmering video game placeholder rows in a vertically scrolling column.
 */
package com.prinetro.pocketbracket.timeline.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prinetro.pocketbracket.components.ShimmerAnimation
import kotlin.math.max

/**
 * The loop range is inclusive and floored at 2, so numItems of 2 or less gives 3 rows and 5 gives
 * 6.
 */
@Composable
fun VideoGamesListLoading(numItems:Int=2){
   Column(
       modifier = Modifier.verticalScroll(rememberScrollState()),
       verticalArrangement = Arrangement.Top,
       horizontalAlignment = Alignment.Start,
       content = {
           for(i in 0..max(numItems, 2)){
               // Each row gets its own ShimmerAnimation, which hands VideogameLoading the brush to
               // paint with.
               ShimmerAnimation {
                   VideogameLoading(it)
               }
           }
       }
   )
}
