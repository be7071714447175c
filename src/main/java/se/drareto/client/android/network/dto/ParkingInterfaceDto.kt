/*
 * Holds one description string; decoding fails if the value is null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ParkingInterfaceDto(
    val description: String
)
