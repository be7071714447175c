package app.mapping

import android.content.Context
import app.resources.ResourceIds
import app.resources.ResourceIds2
import parkingzone.Guidance
import parkingzone.OccupancyLevel

fun Guidance.occupancyLabelRes(): Int =
    when (level) {
        OccupancyLevel.Free -> ResourceIds.OCCUPANCY_FREE
        OccupancyLevel.NearlyFull -> ResourceIds.OCCUPANCY_NEARLY_FULL
        // Closed shares the full label, so a closed zone reads the same as a full one.
        OccupancyLevel.Full, OccupancyLevel.Closed -> ResourceIds.OCCUPANCY_FULL
    }

fun Guidance.occupancyText(context: Context): String =
    formatOccupancy(
        countsFormat = context.getString(ResourceIds2.OCCUPANCY_COUNTS_FORMAT),
        fallback = context.getString(ResourceIds2.OCCUPANCY_FALLBACK),
    )

private fun Guidance.formatOccupancy(
    countsFormat: String,
    fallback: String,
): String =
    if (hasCounts) {
        // The format receives available first and total second, so its placeholders must follow
        // that order.
        String.format(countsFormat, available, total)
    } else {
        fallback
    }
