/*
 * Serializable request body pairing a license number with a nullable car personalization object.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.CarPersonalizationDto

@Serializable
data class AddCarBody(
    val licenseNbr: String,
    val carPersonalization: CarPersonalizationDto?
)
