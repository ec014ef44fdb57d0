/*
 * Shows a modal dialog that picks a radius around the device's last known location and reports it
 * as a LocationRadius. LocationPicker lets code that holds a Composer open the dialog by invoking
 * a stored composable lambda. The dialog keeps the found location in remembered state and asks for
 * location permissions when it opens without them. When the permission result comes back, it
 * rereads the location. The helpers at the end check the two location permissions and choose the
 * newest fix among the enabled providers.
 */
package com.prinetro.pocketbracket.timeline.components

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.prinetro.pocketbracket.models.LocationRadius
import kotlin.math.roundToInt

/**
 * A cast the compiler does not check, for Compose lambdas whose arity Kotlin's `as` misreads.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> uncheckedCast(value: Any?): T = value as T

/**
 * Held as a composable function value so that LocationPicker can invoke it directly, passing a
 * Composer and changed flags.
 */
private val locationPicker: @Composable (LocationRadius?, () -> Unit, (LocationRadius) -> Unit) -> Unit =
    { initial, onDismiss, onPicked -> LocationPickerDialog(initial, onDismiss, onPicked) }

/**
 * Called from plain code that holds a composer, as LocationPickerContent does. default is the
 * defaults mask of that call shape; the picker has no defaulted parameters.
 */
fun LocationPicker(
    initial: LocationRadius?,
    onDismiss: () -> Unit,
    onPicked: (LocationRadius) -> Unit,
    composer: Composer,
    changed: Int,
    default: Int
) {
    // Invokes the lambda with the caller's composer and changed flags, so LocationPickerDialog is
    // composed inside the caller's composition.
    uncheckedCast<Function5<LocationRadius?, () -> Unit, (LocationRadius) -> Unit, Composer, Int, Unit>>(
        locationPicker
    )(initial, onDismiss, onPicked, composer, changed)
}

/**
 * The centre is the device's last known location; only the radius is chosen here. Without a
 * location permission the dialog asks for one when it opens.
 */
@Composable
private fun LocationPickerDialog(
    initial: LocationRadius?,
    onDismiss: () -> Unit,
    onPicked: (LocationRadius) -> Unit
) {
    val context = LocalContext.current
    // The centre of initial takes priority over the device's location. The value is read once,
    // when the dialog is first composed, so later changes to initial are not seen.
    val found = remember { mutableStateOf(initial?.center ?: lastKnownLocation(context)) }
    val center = found.value
    // The callback rereads the location whatever the user answers. After a denial, that read
    // returns null again.
    val permissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        found.value = lastKnownLocation(context)
    }
    // Runs each time the dialog enters composition. If either permission is already granted, no
    // request is made.
    LaunchedEffect(Unit) { if (!locationGranted(context)) permissions.launch(locationPermissions) }
    // A radius taken from initial is used as it is, even if it lies outside the slider's 10 to 500
    // range. Without an initial radius, the slider starts at 50.
    var radius by remember { mutableStateOf(initial?.radius?.toFloat() ?: 50f) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center
    ) {
        Card(modifier = Modifier.fillMaxWidth(0.9f), elevation = 8.dp) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = "Search near you", style = MaterialTheme.typography.h6)
                Text(
                    text = if (center == null) "Location unavailable"
                    else "Near %.4f, %.4f".format(center.latitude, center.longitude),
                    modifier = Modifier.padding(vertical = 8.dp)
                )
                // The label and the confirmed value both round the slider's float. For example,
                // 73.6 shows as 74 mi and is confirmed as 74.0.
                Text(text = "${radius.roundToInt()} mi")
                Slider(value = radius, onValueChange = { radius = it }, valueRange = 10f..500f)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    // The button is disabled while center is null, so center!! in onClick only
                    // runs once a location exists.
                    Button(
                        onClick = {
                            onPicked(LocationRadius(center!!, radius.roundToInt().toDouble()))
                        },
                        modifier = Modifier.padding(start = 8.dp),
                        enabled = center != null
                    ) { Text("Confirm") }
                }
            }
        }
    }
}

private val locationPermissions = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

/**
 * True if either permission is granted, so coarse location alone is enough.
 */
private fun locationGranted(context: Context) = locationPermissions
    .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

// The most recent fix of any provider, or null without a location permission
private fun lastKnownLocation(context: Context): Location? {
    if (!locationGranted(context)) return null
    // Providers without a cached fix return null and are dropped. Of the rest, the fix with the
    // latest time wins. If no provider has a fix, the result is null.
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // getProviders leaves out the providers this app has no permission for
    return manager.getProviders(true)
        .mapNotNull { manager.getLastKnownLocation(it) }
        .maxByOrNull { it.time }
}
