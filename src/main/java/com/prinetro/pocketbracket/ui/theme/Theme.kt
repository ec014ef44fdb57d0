/*
 * Wraps content in MaterialTheme, picking a red palette with a teal secondary by the system
 * dark-mode setting. The dark palette moves primary to the lighter Red300 and uses Red700 as its
 * variant. primaryVariant is the colour TournamentCard fills its banner with.
 */
package com.prinetro.pocketbracket.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val Red700 = Color(0xFFD32F2F)
private val Red900 = Color(0xFFB71C1C)
private val Red300 = Color(0xFFE57373)
private val Teal200 = Color(0xFF03DAC5)

private val LightColors = lightColors(
    primary = Red700,
    primaryVariant = Red900,
    secondary = Teal200
)

private val DarkColors = darkColors(
    primary = Red300,
    primaryVariant = Red700,
    secondary = Teal200
)

@Composable
fun PocketBracketTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = if (isSystemInDarkTheme()) DarkColors else LightColors,
        content = content
    )
}
