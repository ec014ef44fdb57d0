/*
 * Shows userDetails.url in a WebView and hands it a lambda that clears the dialog through
 * setDialogComposable(null).
 */
package com.prinetro.pocketbracket.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.prinetro.pocketbracket.components.WebView
import com.prinetro.pocketbracket.models.UserDetails

@Composable
fun ProfileWebView(userDetails: UserDetails, setDialogComposable: ((@Composable BoxScope.() -> Unit)?) -> Unit) {
    // Keying remember on setDialogComposable keeps the same lambda across recompositions until a
    // different setter arrives.
    WebView(userDetails.url, remember(setDialogComposable) {
        {
            setDialogComposable(null)
        }
    })
}
