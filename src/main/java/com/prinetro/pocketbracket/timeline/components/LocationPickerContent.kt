/*
 * Supplies the body of the location dialog as a composable function of BoxScope, Composer and
 * changed flags. On each composition that is not skipped it keeps one dismiss handler in the
 * composer's remembered slot, builds a fresh LocationRadiusChangeHandler carrying every filter
 * state, and renders LocationPicker with both. ToggleLocationRadius wraps an instance of this
 * class and hands it to setDialogComposable, so the picker's outcome reaches the filter states
 * only through these two handlers.
 */
package com.prinetro.pocketbracket.timeline.components

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.sourceInformation
import com.prinetro.pocketbracket.models.DateRange
import com.prinetro.pocketbracket.models.LocationRadius
import com.prinetro.pocketbracket.models.TournamentPrice
import com.prinetro.pocketbracket.models.TournamentRegistrationStatus
import com.prinetro.pocketbracket.models.TournamentType
import com.prinetro.pocketbracket.models.Videogame
import com.prinetro.pocketbracket.timeline.TournamentsTimelineViewModel

internal class LocationPickerContent(
    private val setDialogComposable: ((@Composable BoxScope.() -> Unit)?) -> Unit,
    private val dirty: Int,
    private val tournamentLocationRadius: MutableState<LocationRadius?>,
    private val viewModel: TournamentsTimelineViewModel,
    private val tournamentName: MutableState<String>,
    private val tournamentGames: MutableState<List<Videogame>?>,
    private val tournamentDateRange: MutableState<DateRange?>,
    private val tournamentType: MutableState<TournamentType>,
    private val tournamentPrice: MutableState<TournamentPrice>,
    private val tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    private val context: Context,
) : Function3<BoxScope, Composer, Int, Unit> {
    /**
     * The body recomposes unless changedFlags masked with 0x51 equals exactly 0x10 and the composer
     * allows skipping. For example, changedFlags = 0x10 gives 0x10 xor 0x10 = 0 and may skip, while
     * changedFlags = 0x11 gives 0x01 and recomposes.
     */
    override fun invoke(scope: BoxScope, composer: Composer, changedFlags: Int) {
        // Skip when nothing relevant changed since the last composition
        if (((changedFlags and 0x51) xor 0x10) == 0 && composer.skipping) {
            // Skipping reuses the previous composition's output, so neither handler below is
            // rebuilt.
            composer.skipToGroupEnd()
        } else {
            // Remember the dismiss handler for as long as setDialogComposable stays the same
            composer.startReplaceableGroup(-3686930)
            sourceInformation(composer, "C(remember)P(1):Composables.kt#9igjgp")
            // When setDialogComposable is a different instance from the last composition, changed
            // is true and the stored handler is replaced, so dismissal does not call the earlier
            // setter.
            val changed = composer.changed(setDialogComposable)
            var onDismiss = composer.rememberedValue()
            // Composer.Empty marks a slot never filled, as on the first composition, so a handler
            // is created then as well.
            if (changed || onDismiss == Composer.Empty) {
                onDismiss = LocationDialogDismissHandler(setDialogComposable)
                composer.updateRememberedValue(onDismiss)
            }
            // This closes the group opened above and must run whichever branch was taken, or the
            // composer's groups fall out of step.
            composer.endReplaceableGroup()
            // Unlike the dismiss handler, this one is not remembered and is built anew on every
            // composition that is not skipped.
            val onTournamentLocationRadiusPicked =
                LocationRadiusChangeHandler(
                    tournamentLocationRadius,
                    setDialogComposable,
                    viewModel,
                    tournamentName,
                    tournamentGames,
                    tournamentDateRange,
                    tournamentType,
                    tournamentPrice,
                    tournamentRegistrationStatus,
                    context
                )

            // rememberedValue returns Any?, so the stored handler is cast back to () -> Unit
            // before being passed.
            LocationPicker(
                null,
                onDismiss as () -> Unit,
                onTournamentLocationRadiusPicked,
                composer,
                0,
                1
            )
        }
    }
}
