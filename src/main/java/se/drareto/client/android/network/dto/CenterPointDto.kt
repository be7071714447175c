/*
 * Serializable coordinate pair holding latitude and longitude as double-precision numbers.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CenterPointDto(
    val latitude: Double,
    val longitude: Double,
)
