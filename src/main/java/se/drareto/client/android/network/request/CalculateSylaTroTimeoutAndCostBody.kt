package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.SylaTroFeeDto

/**
 * The body of a request to calculate the timeout and cost of a long-term parking transaction.
 *
 * @property parkingZoneId The parking zone ID.
 * @property feeZoneId The fee zone ID.
 * @property carId The car ID.
 * @property parkingFees List of parking fee information.
 * @property paymentAccountId The payment account ID.
 * @property approvedDiscountId The approved discount ID.
 */
@Serializable
data class CalculateSylaTroTimeoutAndCostBody(
    val parkingZoneId: Long,
    val feeZoneId: Long,
    val carId: Long?,
    val parkingFees: List<SylaTroFeeDto>,
    val paymentAccountId: String?,
    val approvedDiscountId: String?
)
