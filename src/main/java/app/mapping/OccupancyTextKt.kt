/*
 * Turns a Guidance's spot availability into a label and an icon resource, and its spot counts into
 * display text. guidanceText loads the counts format and the fallback string from the Context, and
 * formatOccupancy chooses between them.
 */
package app.mapping

import android.content.Context
import app.resources.ResourceIds
import app.resources.ResourceIds2
import parkingzone.Guidance
import parkingzone.SpotAvailability

fun Guidance.occupancyLabelRes(): Int =
    when (getAvailability()) {
        SpotAvailability.Free -> ResourceIds.OCCUPANCY_FREE
        SpotAvailability.NearlyFull -> ResourceIds.OCCUPANCY_NEARLY_FULL
        SpotAvailability.Full, SpotAvailability.Closed -> ResourceIds.OCCUPANCY_FULL
    }

// Closed and full share one indicator, like the labels above.
fun Guidance.guidanceIcon(): Int =
    when (getAvailability()) {
        SpotAvailability.Free -> ResourceIds.GUIDANCE_FREE_INDICATOR
        SpotAvailability.NearlyFull -> ResourceIds.GUIDANCE_NEARLY_FULL_INDICATOR
        SpotAvailability.Full, SpotAvailability.Closed -> ResourceIds.GUIDANCE_FULL_INDICATOR
    }

fun Guidance.guidanceText(context: Context): String =
    formatOccupancy(
        countsFormat = context.getString(ResourceIds2.OCCUPANCY_COUNTS_FORMAT),
        fallback = context.getString(ResourceIds2.OCCUPANCY_FALLBACK),
    )

private fun Guidance.formatOccupancy(
    countsFormat: String,
    fallback: String,
): String =
    if (totalSpots > 0) {
        String.format(countsFormat, availableSpots, totalSpots)
    } else {
        fallback
    }
