/*
 * Serializable record pairing a Long id and nested parking zone with an optional name and a
 * discontinued flag.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteDto(
    val id: Long,
    val parkingZone: CompactParkingZoneDto,
    val name: String?,
    val discontinued: Boolean,
)
