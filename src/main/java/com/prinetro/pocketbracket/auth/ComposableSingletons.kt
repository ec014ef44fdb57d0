/*
 * Keeps two composable lambdas as single shared values: the token field's label and the content of
 * the button that opens smash.gg.
 */
package com.prinetro.pocketbracket.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletons {
    internal val authTokenLabel: @Composable () -> Unit = {
        Text(
            "Auth Token"
        )
    }
    internal val openSmashggButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "Open smash.gg"
        )
    }
}
