/*
 * Serializable request body pairing a car id with its nested CarPersonalizationDto, which must be
 * serializable too.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.CarPersonalizationDto

@Serializable
data class UpdateCarBody(
    val carId: Long,
    val carPersonalization: CarPersonalizationDto,
)
