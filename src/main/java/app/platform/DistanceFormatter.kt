/*
 * Turns a distance in meters into a localized label: your own location for zero, approximate
 * meters below a kilometer, and kilometers above that.
 */
package app.platform

import android.content.Context
import android.icu.text.DecimalFormat
import se.drareto.client.android.R

fun formatDistance(
    meters: Int,
    context: Context,
): String {
    // The pattern @@ keeps exactly two significant digits, so 456 m shows as 460 and 1234 m shows
    // as 1.2 km.
    val decimalFormat = DecimalFormat("@@")

    return when {
        // Only an exact zero maps to the user's own position. Negative values fall into the meters
        // branch.
        meters == 0 -> context.getString(R.string.your_location)
        meters < 1000 -> {
            val meterText =
                context.getString(R.string.meters, decimalFormat.format(meters))
            "~$meterText"
        }
        else -> {
            val kmText = decimalFormat.format(meters / 1000.0)
            context.getString(R.string.kilometers, kmText)
        }
    }
}
