/*
 * Provides the "Register" button row content in h5 style, the same lambda as in
 * ComposableSingletonsEventItemKt, kept as a single instance.
 */
package com.prinetro.pocketbracket.details.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsSidebarKt {
  // Content of the register button
  internal val registerButtonContent: @Composable RowScope.() -> Unit = {
    Text("Register", style = MaterialTheme.typography.h5)
  }
}
