/*
 * Makes a moving gradient brush and passes it to a caller-supplied composable, which paints
 * placeholder shapes with it. An infinite transition moves a single offset, and each new value
 * rebuilds the brush and recomposes the ui lambda.
 */
package com.prinetro.pocketbracket.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Opaque at both ends and faint in the middle, so a lighter band passes over the grey.
 */
private val shimmerColors = listOf(
    Color.LightGray.copy(alpha = 0.9f),
    Color.LightGray.copy(alpha = 0.2f),
    Color.LightGray.copy(alpha = 0.9f)
)

/**
 * Hands ui a gradient brush that sweeps diagonally for ever, to paint loading placeholders with.
 */
@Composable
fun ShimmerAnimation(ui: @Composable (Brush) -> Unit) {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Goes from 0 to 1000 over 1200 ms, then jumps back to 0 and starts again; Restart gives a
    // one-way sweep.
    val translate by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer translate"
    )
    // The gradient spans a 500-unit diagonal that trails translate. At translate 0 it runs from
    // (-500,-500) to (0,0). At 1000 it runs from (500,500) to (1000,1000). Outside that span the
    // end colours are clamped.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(translate - 500f, translate - 500f),
        end = Offset(translate, translate)
    )
    ui(brush)
}
