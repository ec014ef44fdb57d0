/*
 * Switches the location radius filter from one control. When no radius is set, it installs a
 * dialog through setDialogComposable whose content is a LocationPickerContent wrapped as a
 * composable lambda; when a radius is set, it clears it and calls getTournaments straight away.
 * The dialog route passes every filter state, along with setDialogComposable, down to
 * LocationPickerContent, which builds the dismiss and change handlers from them.
 */
package com.prinetro.pocketbracket.timeline.components

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prinetro.pocketbracket.models.DateRange
import com.prinetro.pocketbracket.models.LocationRadius
import com.prinetro.pocketbracket.models.TournamentPrice
import com.prinetro.pocketbracket.models.TournamentRegistrationStatus
import com.prinetro.pocketbracket.models.TournamentType
import com.prinetro.pocketbracket.models.Videogame
import com.prinetro.pocketbracket.timeline.TournamentsTimelineViewModel

/**
 * dirty is not read by this class; it is only handed on to LocationPickerContent.
 */
internal class ToggleLocationRadius(
    private val tournamentLocationRadius: MutableState<LocationRadius?>,
    private val setDialogComposable: ((@Composable BoxScope.() -> Unit)?) -> Unit,
    private val dirty: Int,
    private val viewModel: TournamentsTimelineViewModel,
    private val tournamentName: MutableState<String>,
    private val tournamentGames: MutableState<List<Videogame>?>,
    private val tournamentDateRange: MutableState<DateRange?>,
    private val tournamentType: MutableState<TournamentType>,
    private val tournamentPrice: MutableState<TournamentPrice>,
    private val tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        // Because null is treated as off, a tap while a radius is active clears it instead of
        // reopening the dialog.
        if (tournamentLocationRadius.value == null) {
            // This branch fetches nothing and leaves the radius null. The states are handed
            // through LocationPickerContent to LocationRadiusChangeHandler, so any refresh
            // follows the dialog's outcome.
            setDialogComposable(
                uncheckedCast(composableLambdaInstance(
                    -985537861,
                    true,
                    LocationPickerContent(
                        setDialogComposable,
                        dirty,
                        tournamentLocationRadius,
                        viewModel,
                        tournamentName,
                        tournamentGames,
                        tournamentDateRange,
                        tournamentType,
                        tournamentPrice,
                        tournamentRegistrationStatus,
                        context
                    )
                ))
            )
        } else {
            // The radius is cleared before the fetch, so the state getTournaments receives no
            // longer carries the location filter.
            tournamentLocationRadius.value = null
            getTournaments(
                viewModel = viewModel,
                tournamentName = tournamentName,
                tournamentGames = tournamentGames,
                tournamentLocationRadius = tournamentLocationRadius,
                tournamentDateRange = tournamentDateRange,
                tournamentType = tournamentType,
                tournamentPrice = tournamentPrice,
                tournamentRegistrationStatus = tournamentRegistrationStatus,
                context = context
            )
        }
    }
}
