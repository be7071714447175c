/*
 * Serializable plus record; parkingsWithoutFeeLeft and message are nullable, so they may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlusDto(
    val status: String,
    val parkingsWithoutFeeLeft: Int?,
    val message: String?
) {
    /**
     * Known status values, though status is a plain String and any value fits.
     */
    companion object {
        const val PLUS_STATUS_NO_PLUS = "NO_PLUS"
        const val PLUS_STATUS_PLUS = "PLUS"
        const val PLUS_STATUS_TRIAL = "PLUS_TRIAL"
        const val PLUS_STATUS_TRIAL_ENDED = "PLUS_TRIAL_ENDED"
    }
}
