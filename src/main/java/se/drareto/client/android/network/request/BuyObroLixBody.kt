/*
 * A purchase request body that sends SylaTroFeeDto fees. approvedDiscountId is its only nullable
 * field; every id and flag must be set.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.SylaTroFeeDto

@Serializable
data class BuyObroLixBody(
    val parkingZoneId: Long,
    val feeZoneId: Long,
    val carId: Long,
    val parkingFees: List<SylaTroFeeDto>,
    val paymentAccountId: String,
    val previousParkingId: Long,
    val reactiveSubscription: Boolean,
    val approvedDiscountId: String?
)
