/*
 * Shows the signed-in user's profile in the space a parent column leaves free, driven by
 * MyProfileViewModel. When the screen enters composition, an effect asks the view model to fetch
 * the user details, unless a fetch has already succeeded. Each recomposition then reads the view
 * model's state and shows one of three views: an error splash, a loading spinner, or the profile.
 * The profile view stacks a coloured banner, a circular placeholder raised over the banner's edge,
 * and the name, gamer tag and country. Its button hands a profile web view to setDialogComposable,
 * the caller's slot for an overlay.
 */
package com.prinetro.pocketbracket.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prinetro.pocketbracket.components.ErrorSplash
import com.prinetro.pocketbracket.components.MediumCircularProgressIndicator
import com.prinetro.pocketbracket.utils.Status

/**
 * setDialogComposable takes a composable drawn in a box scope, or null. The button passes it a
 * ProfileWebView, and also passes setDialogComposable itself on to that web view.
 */
@Composable
fun ColumnScope.MyProfileScreen(
    setDialogComposable: ((@Composable BoxScope.() -> Unit)?) -> Unit,
    viewModel: MyProfileViewModel = viewModel()
) {
    val context = LocalContext.current
    // A profile already fetched by this view model is not fetched again
    LaunchedEffect(viewModel) {
        // Each time this effect starts, any status other than SUCCESS starts a fetch. A screen
        // that re-enters composition after an ERROR therefore tries again.
        if (viewModel.userDetails.value.status != Status.SUCCESS) {
            viewModel.getUserDetails(context)
        }
    }

    // weight(1f) takes the height the parent column has left over, which is why this composable is
    // an extension on ColumnScope.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .background(MaterialTheme.colors.background),
        contentAlignment = Alignment.Center
    ) {
        val userDetails = viewModel.userDetails.value.data
        // ERROR is checked before data, so the error splash wins even if data from an earlier
        // fetch is still held. Without an error, null data shows the spinner, whether the fetch is
        // pending or not yet started.
        when {
            viewModel.userDetails.value.status == Status.ERROR ->
                ErrorSplash("Error fetching your profile from smash.gg")
            userDetails == null ->
                MediumCircularProgressIndicator(text = "Loading your profile...")
            else -> Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Images are not loaded: the banner and the profile picture are placeholders
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                        .background(MaterialTheme.colors.primary)
                )
                // Raised by 48 dp, half its 96 dp size, so the circle's centre sits on the bottom
                // edge of the 120 dp banner.
                Box(
                    modifier = Modifier
                        .offset(y = (-48).dp)
                        .size(96.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colors.secondary)
                )
                // Offsets move drawing only, not layout, so the raised circle still takes its 96
                // dp slot below the banner. The circle is drawn from 72 to 168 dp, and its slot
                // ends at 216 dp. Shifting this column up by 32 dp draws the text from 184 dp,
                // which leaves a 16 dp gap under the circle.
                Column(
                    modifier = Modifier.offset(y = (-32).dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Null fields are skipped rather than shown blank. The smart cast lets Text
                    // take a non-null String, because userDetails is a local val and these are val
                    // properties of a data class.
                    if (userDetails.name != null) {
                        Text(
                            text = userDetails.name,
                            color = MaterialTheme.colors.onBackground,
                            style = MaterialTheme.typography.h5
                        )
                    }
                    if (userDetails.gamerTag != null) {
                        Text(
                            text = userDetails.gamerTag,
                            color = MaterialTheme.colors.onBackground,
                            style = MaterialTheme.typography.h6
                        )
                    }
                    if (userDetails.country != null) {
                        Text(
                            text = userDetails.country,
                            color = MaterialTheme.colors.onBackground,
                            style = MaterialTheme.typography.body1
                        )
                    }
                    // The click lambda captures the userDetails read in this composition, so the
                    // web view gets the details as they were when the button was last composed.
                    Button(
                        modifier = Modifier.padding(top = 16.dp),
                        onClick = {
                            setDialogComposable { ProfileWebView(userDetails, setDialogComposable) }
                        }
                    ) {
                        Text("Open profile")
                    }
                }
            }
        }
    }
}
