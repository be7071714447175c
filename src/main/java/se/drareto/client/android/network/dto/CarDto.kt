/*
 * Serializable car record pairing id and license number with nullable personalization and
 * plate-recognition flag.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CarDto(
    val id: Long,
    val licenseNbr: String,
    val carPersonalization: CarPersonalizationDto?,
    val automaticNumberPlateRecognitionActivated: Boolean?,
)
