/*
 * Turns a time slider's position into a duration label. Values below 1440 minutes (one day) are
 * formatted with both flags true; longer values use both flags false.
 */
package app.parkingzone.shortterm

import com.google.android.material.slider.LabelFormatter
import shortterm.advanceSteps
import time.TimeFormatter

internal class TimeLabelFormatter(
    private val timeFormatter: TimeFormatter,
    private val currentTimeValue: Int,
) : LabelFormatter {

    override fun getFormattedValue(value: Float): String {
        // The slider value is truncated to an int and converted to minutes by `advanceSteps` with
        // step 30 and the current time value.
        val minutes = advanceSteps(30, currentTimeValue, value.toInt())
        return when {
            minutes < 24 * 60 -> {
                // Durations shorter than a day.
                timeFormatter.format2(minutes, true, true)
            }

            else -> {
                // Durations of a day or longer.
                timeFormatter.format2(minutes, false, false)
            }
        }
    }
}
