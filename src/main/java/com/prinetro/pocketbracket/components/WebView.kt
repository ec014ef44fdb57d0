/*
 * Embeds an Android WebView that fills the screen. A close button in the top corner calls
 * closeWebViewCallback. Both sit in one Box, and the button is declared last so it draws over the
 * page.
 */
package com.prinetro.pocketbracket.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import android.webkit.WebView as AndroidWebView
import android.webkit.WebViewClient

/**
 * Shows url in a full-size web view, with a close button on top.
 */
@Composable
fun WebView(url: String, closeWebViewCallback: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
    ) {
        // The factory runs only when the view is first created, so url is loaded once; a later url
        // passed on recomposition does not reload the page.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                AndroidWebView(context).apply {
                    // Links open inside this view rather than in a browser
                    webViewClient = WebViewClient()
                    // JavaScript is switched on for every page loaded in this view.
                    settings.javaScriptEnabled = true
                    loadUrl(url)
                }
            }
        )
        // Declared after the web view so it is drawn above it, aligned to the top end corner.
        IconButton(
            onClick = closeWebViewCallback,
            modifier = Modifier.align(Alignment.TopEnd)
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "close",
                tint = MaterialTheme.colors.onBackground
            )
        }
    }
}
