/*
 * Holds a composable lambda that fills a button's row with a "Register" label in the theme's h5
 * style.
 */
package com.prinetro.pocketbracket.details.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * As an object property, the lambda is built once and reused.
 */
object ComposableSingletonsEventItemKt {
  // Content of the register button
  internal val registerButtonContent: @Composable RowScope.() -> Unit = {
    Text("Register", style = MaterialTheme.typography.h5)
  }
}
