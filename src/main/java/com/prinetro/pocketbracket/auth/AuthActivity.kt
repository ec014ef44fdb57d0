/*
 * Shows the auth screen until its callback asks for the web view, then shows an in-app web view of
 * smash.gg; closing it returns to the auth screen. One remembered boolean picks which of the two
 * is shown.
 */
package com.prinetro.pocketbracket.auth

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.prinetro.pocketbracket.components.WebView
import com.prinetro.pocketbracket.ui.theme.PocketBracketTheme

class AuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PocketBracketTheme {
                // Plain remember keeps this flag only while the composition lives, so recreating
                // the activity starts again on the auth screen.
                var showWebView by remember { mutableStateOf(false) }
                if (!showWebView) {
                    AuthScreen(
                        webViewCallback = { showWebView = true }
                    )
                } else {
                    WebView(
                        url = "https://smash.gg",
                        closeWebViewCallback = { showWebView = false }
                    )
                }
            }
        }
    }
}
