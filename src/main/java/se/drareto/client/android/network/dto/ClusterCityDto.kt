/*
 * Zone counts for a city cluster; the centre point and the EV count may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClusterCityDto(
    val centerPoint: CenterPointDto?,
    val numberOfParkingZones: Int,
    val numberOfZonesWithEvCharging: Int?,
)
