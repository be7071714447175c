/*
 * A serializable pair of a message type string and its text, with two named string constants for
 * type values.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ParkingZoneDisplayMessageDto(
    val type: String,
    val text: String
) {

    companion object {
        const val TYPE_AUTOMATIC_NUMBER_PLATE_RECOGNITION = "ANPR"
        const val TYPE_AUTOMATIC_NUMBER_PLATE_RECOGNITION_LIGHT = "ANPR_LIGHT"
    }
}
