/*
 * Builds the sign-in screen: one text field for the API token, a sign-in button and a text button
 * that calls webViewCallback. The token field's value and status live in the view model's
 * apiKeyText, and the screen only reads that status. ERROR turns the field red and adds a message
 * line under it. LOADING puts a small spinner inside the button. Pressing the button hands the
 * current context to the view model's verifyApiKey.
 */
package com.prinetro.pocketbracket.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prinetro.pocketbracket.utils.Field
import com.prinetro.pocketbracket.utils.Status

@Composable
fun AuthScreen(webViewCallback: () -> Unit) {
    // viewModel() returns the same instance on each recomposition for the current owner, so typed
    // text and its status are not lost when the screen redraws.
    val viewModel = viewModel<AuthViewModel>()
    // Read during composition so the button's click handler can pass it to verifyApiKey.
    val context = LocalContext.current
    val apiKeyText = viewModel.apiKeyText

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Editing the token clears a previous error
        OutlinedTextField(
            value = apiKeyText.value.data,
            onValueChange = { apiKeyText.value = Field(it, Status.NOT_STARTED) },
            label = ComposableSingletons.authTokenLabel,
            isError = apiKeyText.value.status == Status.ERROR,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The message line exists only in the ERROR state; any edit resets the status and removes
        // it.
        if (apiKeyText.value.status == Status.ERROR) {
            Text(
                text = "Invalid API token",
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 4.dp)
            )
        }
        // The button stays in place in every state; only its content changes with the token's
        // status.
        Button(
            modifier = Modifier.padding(top = 16.dp),
            onClick = { viewModel.verifyApiKey(context) }
        ) {
            // A 16dp spinner plus an 8dp gap sits before the label, so the label shifts right
            // while loading.
            if (apiKeyText.value.status == Status.LOADING) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = MaterialTheme.colors.onPrimary,
                    strokeWidth = 2.dp
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text("Sign in")
        }
        // The callback is passed straight through; this screen keeps no state about the web view.
        TextButton(onClick = webViewCallback, content = ComposableSingletons.openSmashggButtonContent)
    }
}
