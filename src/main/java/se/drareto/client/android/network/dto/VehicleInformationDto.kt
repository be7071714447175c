/*
 * A vehicle lookup result; every field is nullable, the licence number included.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class VehicleInformationDto(
    val licenseNbr: String?,
    val modelId: Int?,
    val description: String?,
    val color: String?,
    val colorName: String?,
)
