/*
 * Turns minute counts and epoch times into display text using an injected locale, calendar and
 * unit words. format2 builds a duration such as "1 day 2 hour 5 minutes", and formatClockOffset
 * writes "HH:mm, day month" after shifting by an offset. formatClockOffset sets the injected
 * calendar's time, so an instance should not be used from several threads at once.
 */
package time

import java.util.Calendar
import java.util.Locale

class TimeFormatter(private val locale: Locale,
                    private val calendar: Calendar,
                    private val dayString: String,
                    private val daysString: String,
                    private val hourString: String,
                    private val minutesString: String) {

    companion object TimeFormatterHelper {
        private fun padTwoDigits(integer: Int): String {
            return if (integer < 10) {
                "0$integer"
            } else {
                integer.toString()
            }
        }

        fun padHour(integer: Int): String {
            return padTwoDigits(integer)
        }

        fun padMinute(integer: Int): String {
            return padTwoDigits(integer)
        }

        /**
         * Example: 125 gives "02:05". Hours are not wrapped at 24, so 1500 gives "25:00".
         */
        fun formatHourMinute(totalMinutes: Int): String {
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            return padHour(hours) + ":" + padMinute(minutes)
        }
    }

    fun format2(minutes: Int, showZeroMinutes: Boolean = false, padBuilderMinutes: Boolean = false): String {
        // Example: 1565 gives days 1, hours 26, minutesRemainder 5 and hoursRemainder 2, so the
        // output is "1 day 2 hour 5 minutes" in the injected words.
        val days = minutes / (24 * 60)
        val hours = minutes / 60
        val minutesRemainder = minutes - 60 * hours

        val builder = StringBuilder()

        val hoursRemainder = hours - 24 * days

        if (days > 0) {
            builder.append(days)
            builder.append(" ")
            if (days == 1) {
                builder.append(dayString)
            } else {
                builder.append(daysString)
            }
            builder.append(" ")
        }

        if (hoursRemainder > 0) {
            builder.append(hoursRemainder)
            builder.append(" ")
            builder.append(hourString)
            builder.append(" ")
        }

        if (minutesRemainder > 0) {
            // A leading zero is added only when padBuilderMinutes is set and a day or hour part
            // was already written. With it, 65 gives "1 hour 05 minutes", while 5 alone stays "5
            // minutes".
            if (minutesRemainder < 10 && padBuilderMinutes && builder.isNotEmpty()) {
                builder.append(0)
            }
            builder.append(minutesRemainder)
            builder.append(" ")
            builder.append(minutesString)
        } else if (minutes <= 0) {
            builder.append(0)
            builder.append(" ")
            builder.append(minutesString)
        } else if (showZeroMinutes) {
            builder.append(0)
            if (padBuilderMinutes) builder.append(0)
            builder.append(" ")
            builder.append(minutesString)
        }
        // trim drops the trailing space left after a day or hour part when no minutes part
        // follows.
        return builder.toString().trim()
    }

    fun formatClock(timeInMillies: Long): String {
        return formatClockOffset(timeInMillies, 0)
    }

    fun formatClockOffset(timeInMillis: Long, offsetMinutes: Int): String {
        // 60L makes the offset multiplication run in Long; a negative offset moves the time
        // earlier.
        calendar.timeInMillis = timeInMillis + offsetMinutes * 60L * 1000

        val hour = padHour(calendar[Calendar.HOUR_OF_DAY])
        val minute = padMinute(calendar[Calendar.MINUTE])
        val day = calendar[Calendar.DAY_OF_MONTH]
        // %tb gives the month name abbreviated for the given locale.
        val month = String.format(locale, "%tb", calendar)

        return "$hour:$minute, $day $month"
    }
}
