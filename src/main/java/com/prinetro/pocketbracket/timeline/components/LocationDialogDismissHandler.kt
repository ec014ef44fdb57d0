/*
 * A no-argument callback that closes the open dialog by handing null to the supplied dialog
 * setter.
 */
package com.prinetro.pocketbracket.timeline.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal class LocationDialogDismissHandler(
    private val setDialogComposable: ((@Composable (BoxScope.() -> Unit))?) -> Unit
) : () -> Unit {
    override fun invoke() { dismiss() }

    private fun dismiss() {
        setDialogComposable(null)
    }
}
