/*
 * A decoded city; the centre coordinates and the distance may be null, while id and name may not.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CityDto(
    val id: Long,
    val name: String,
    val centerLat: Double?,
    val centerLong: Double?,
    val distance: Int?,
)
