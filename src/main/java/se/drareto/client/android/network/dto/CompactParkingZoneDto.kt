/*
 * A short zone form, also used inside PriraVanDto; address, zoneCode and displayMessages may be
 * null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CompactParkingZoneDto(
    val id: Long,
    val name: String,
    val address: String?,
    val city: String,
    val zoneCode: String?,
    val displayMessages: List<ParkingZoneDisplayMessageDto>?,
)
