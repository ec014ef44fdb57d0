/*
 * Draws the timeline's filter bar: a tournament name field, a reset button, and a horizontally
 * scrolling row of pills for games, location, dates, type, price and registration. The caller owns
 * all seven filter values as MutableState objects. This code reads them for each pill's label and
 * selected look. It also passes them, with the view model and the context, into the handler built
 * for each control. getTournaments at the end gathers the seven states into one TournamentFilter
 * and has the view model load that filter's first page.
 */
package com.prinetro.pocketbracket.timeline.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.prinetro.pocketbracket.models.DateRange
import com.prinetro.pocketbracket.models.LocationRadius
import com.prinetro.pocketbracket.models.TournamentFilter
import com.prinetro.pocketbracket.models.TournamentPrice
import com.prinetro.pocketbracket.models.TournamentRegistrationStatus
import com.prinetro.pocketbracket.models.TournamentType
import com.prinetro.pocketbracket.models.Videogame
import com.prinetro.pocketbracket.timeline.TournamentsTimelineViewModel
import com.prinetro.pocketbracket.utils.toPrettyString
import kotlin.math.roundToInt

/**
 * The name search field and a scrollable row of filter pills. Each pill looks selected while its
 * filter is set and shows the current value.
 */
@Composable
fun TimelineHeader(
    tournamentName: MutableState<String>,
    selectedVideogames: MutableState<List<Videogame>?>,
    selectedLocation: MutableState<LocationRadius?>,
    selectedDate: MutableState<DateRange?>,
    selectedType: MutableState<TournamentType>,
    selectedPrice: MutableState<TournamentPrice>,
    selectedRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    onResetButtonClick: () -> Unit,
    clickable: Boolean,
    setDialogComposable: ((@Composable BoxScope.() -> Unit)?) -> Unit,
    viewModel: TournamentsTimelineViewModel
) {
    val context = LocalContext.current
    // One onSurface colour is used for both the name label and the reset icon.
    val textColor = MaterialTheme.colors.onSurface
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .padding(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // enabled follows clickable here, as it does for the reset button and every pill.
            // TournamentNameLabel(textColor) returns a composable, which the label lambda then
            // invokes.
            OutlinedTextField(
                value = tournamentName.value,
                onValueChange = TournamentNameChangeHandler(
                    tournamentName, viewModel, selectedVideogames, selectedLocation, selectedDate,
                    selectedType, selectedPrice, selectedRegistrationStatus, context
                ),
                modifier = Modifier.weight(1f),
                enabled = clickable,
                singleLine = true,
                label = { TournamentNameLabel(textColor)() }
            )
            // Resetting is left to the caller through onResetButtonClick, and this header does not
            // change any state itself.
            IconButton(onClick = onResetButtonClick, enabled = clickable) {
                Icon(Icons.Filled.Refresh, contentDescription = "reset filters", tint = textColor)
            }
        }
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // null means no games filter. An empty list still counts as a set filter, so it shows
            // as selected and reads "Games (0)".
            val games = selectedVideogames.value
            FilterPill(
                text = if (games == null) "Games" else "Games (${games.size})",
                enabled = games != null,
                clickable = clickable,
                onClick = TournamentGamesToggle(
                    selectedVideogames, setDialogComposable, viewModel, tournamentName,
                    selectedLocation, selectedDate, selectedType, selectedPrice,
                    selectedRegistrationStatus, context
                )
            )
            // The label rounds the radius, so 49.6 shows as "Within 50 mi". A null location leaves
            // the pill unselected.
            val location = selectedLocation.value
            FilterPill(
                text = if (location == null) "Location"
                else "Within ${location.radius.roundToInt()} mi",
                enabled = location != null,
                clickable = clickable,
                onClick = ToggleLocationRadius(
                    selectedLocation, setDialogComposable, 0, viewModel, tournamentName,
                    selectedVideogames, selectedDate, selectedType, selectedPrice,
                    selectedRegistrationStatus, context
                )
            )
            // A set date range shows both ends through toPrettyString, joined by a dash.
            val dates = selectedDate.value
            FilterPill(
                text = if (dates == null) "Dates"
                else "${toPrettyString(dates.start)} - ${toPrettyString(dates.end)}",
                enabled = dates != null,
                clickable = clickable,
                onClick = ToggleDateRange(
                    selectedDate, context, viewModel, tournamentName, selectedVideogames,
                    selectedLocation, selectedType, selectedPrice, selectedRegistrationStatus
                )
            )
            // This when covers every TournamentType constant without an else branch. Adding a
            // constant therefore fails to compile until it gets a label here, and the same holds
            // for the price and registration pills.
            FilterPill(
                text = when (selectedType.value) {
                    TournamentType.NO_FILTER -> "Type"
                    TournamentType.IS_ONLINE -> "Online only"
                    TournamentType.IS_OFFLINE -> "Offline only"
                },
                enabled = selectedType.value != TournamentType.NO_FILTER,
                clickable = clickable,
                onClick = CycleTournamentType(
                    selectedType, viewModel, tournamentName, selectedVideogames, selectedLocation,
                    selectedDate, selectedPrice, selectedRegistrationStatus, context
                )
            )
            FilterPill(
                text = when (selectedPrice.value) {
                    TournamentPrice.NO_FILTER -> "Price"
                    TournamentPrice.FREE -> "Free"
                    TournamentPrice.PAID -> "Paid"
                },
                enabled = selectedPrice.value != TournamentPrice.NO_FILTER,
                clickable = clickable,
                onClick = CycleTournamentPrice(
                    selectedPrice, viewModel, tournamentName, selectedVideogames, selectedLocation,
                    selectedDate, selectedType, selectedRegistrationStatus, context
                )
            )
            FilterPill(
                text = when (selectedRegistrationStatus.value) {
                    TournamentRegistrationStatus.NO_FILTER -> "Registration"
                    TournamentRegistrationStatus.OPEN -> "Registration open"
                    TournamentRegistrationStatus.CLOSED -> "Registration closed"
                },
                enabled = selectedRegistrationStatus.value !=
                    TournamentRegistrationStatus.NO_FILTER,
                clickable = clickable,
                onClick = RegistrationStatusCycle(
                    selectedRegistrationStatus, viewModel, tournamentName, selectedVideogames,
                    selectedLocation, selectedDate, selectedType, selectedPrice, context
                )
            )
        }
    }
}

/**
 * Fetches the first page with the values the filter states hold now.
 */
fun getTournaments(
    viewModel: TournamentsTimelineViewModel,
    tournamentName: MutableState<String>,
    tournamentGames: MutableState<List<Videogame>?>,
    tournamentLocationRadius: MutableState<LocationRadius?>,
    tournamentDateRange: MutableState<DateRange?>,
    tournamentType: MutableState<TournamentType>,
    tournamentPrice: MutableState<TournamentPrice>,
    tournamentRegistrationStatus: MutableState<TournamentRegistrationStatus>,
    context: Context
) {
    // The states are read at call time, so a value set just before this call is already part of
    // the filter. The view model then clears the current list and cancels any running request
    // before it loads page 1.
    viewModel.getTournaments(
        tournamentFilter = TournamentFilter(
            tournamentName = tournamentName.value,
            tournamentGames = tournamentGames.value,
            tournamentLocationRadius = tournamentLocationRadius.value,
            tournamentDateRange = tournamentDateRange.value,
            tournamentType = tournamentType.value,
            tournamentPrice = tournamentPrice.value,
            tournamentRegistrationStatus = tournamentRegistrationStatus.value
        ),
        context = context
    )
}
