/*
 * Turns a timestamp into a localized relative date plus time of day. With both resolutions set to
 * a day, units below a day are not used, and times more than a day away appear as absolute dates.
 */
package app.platform

import android.content.Context
import android.text.format.DateUtils
import errors.ParkingPreferences

internal class RelativeTimeFormatter(private val applicationContext: Context) : ParkingPreferences {
    override fun format(timeMillis: Long): String =
        DateUtils.getRelativeDateTimeString(
            /* c = */ applicationContext,
            /* time = */ timeMillis,
            /* minResolution = */ DateUtils.DAY_IN_MILLIS,
            /* transitionResolution = */ DateUtils.DAY_IN_MILLIS,
            /* flags = */ 0,
        ).toString()
}
