package com.prinetro.pocketbracket.timeline.components

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.prinetro.pocketbracket.models.DateRange
import java.util.Date

// Set by initializeDateRangePickerListeners and used by the next picker shown
private var dateRangeState: MutableState<DateRange?>? = null
private var dateRangePicked: (() -> Unit)? = null
private var dateRangeDismissed: (() -> Unit)? = null

fun initializeDateRangePickerListeners(
    tournamentDateRange: MutableState<DateRange?>,
    onDateRangePicked: () -> Unit,
    onDateRangeDismissed: () -> Unit
) {
    dateRangeState = tournamentDateRange
    dateRangePicked = onDateRangePicked
    dateRangeDismissed = onDateRangeDismissed
}

/**
 * Shows the date range picker; this context must be a FragmentActivity. OK stores the range and
 * runs the picked listener; closing it any other way runs the dismissed listener.
 */
fun Context.showDateRangePicker() {
    val picker = MaterialDatePicker.Builder.dateRangePicker().build()
    var picked = false
    picker.addOnPositiveButtonClickListener { selection ->
        picked = true
        dateRangeState?.value = DateRange(Date(selection.first), Date(selection.second))
        dateRangePicked?.invoke()
    }
    // Dismissal follows OK too, so it only counts when nothing was picked
    picker.addOnDismissListener {
        if (!picked) dateRangeDismissed?.invoke()
    }
    picker.show((this as FragmentActivity).supportFragmentManager, "DATE_RANGE_PICKER")
}
