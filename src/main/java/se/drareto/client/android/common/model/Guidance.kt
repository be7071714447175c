/*
 * Derives a parking zone's availability level from its spot counts and open flag, then maps that
 * level to an indicator drawable. It also builds a localized information line. Availability is
 * recomputed on each read, so the indicator always follows the current field values. The text path
 * first resolves both string resources and then formats them.
 */
package se.drareto.client.android.common.model

import android.content.Context
import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.android.parcel.Parcelize
import se.drareto.client.android.R

@Parcelize
data class Guidance(val availableSpots: Int, val totalSpots: Int, val open: Boolean) : Parcelable {

    val availability: GuidanceAvailability
        get() = when {
            !open -> GuidanceAvailability.CLOSED
            availableSpots == 0 -> GuidanceAvailability.FULL
            // Closed is checked before any count. With a threshold of 10, ten free spots give
            // NEARLY_FULL and eleven give FREE.
            availableSpots <= AVAILABILITY_NEARLY_FULL_THRESHOLD -> GuidanceAvailability.NEARLY_FULL
            else -> GuidanceAvailability.FREE
        }

    @get:DrawableRes
    val availabilityIndicator: Int
        get() = when (availability) {
            GuidanceAvailability.CLOSED, GuidanceAvailability.FULL -> R.drawable.guidance_full_indicator
            GuidanceAvailability.NEARLY_FULL -> R.drawable.guidance_nearly_full_indicator
            GuidanceAvailability.FREE -> R.drawable.guidance_free_indicator
        }

    fun getInformationText(context: Context): String? {
        val guidanceFormat = context.getString(R.string.parking_guidance_format)
        val guidanceClosed = context.getString(R.string.parking_guidance_closed)

        return getInformationText(guidanceFormat, guidanceClosed)
    }

    private fun getInformationText(guidanceFormat: String, guidanceClosed: String): String? {
        // A zone with no positive total gets no text at all, even when it is closed.
        return if (totalSpots > 0) {
            if (open) {
                String.format(guidanceFormat, availableSpots, totalSpots)
            } else {
                guidanceClosed
            }
        } else {
            null
        }
    }

    companion object {
        const val AVAILABILITY_NEARLY_FULL_THRESHOLD = 10
    }
}
