package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.SylaTroFeeDto

/**
 * The body of a request to calculate the long-term parking timeout.
 *
 * @property carId The car ID.
 * @property parkingZoneId The parking zone ID.
 * @property parkingFees List of parking fee information.
 */
@Serializable
data class CalculateSylaTroTimeoutBody(
    val carId: Long?,
    val parkingZoneId: Long,
    val parkingFees: List<SylaTroFeeDto>
)
