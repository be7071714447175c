package se.drareto.client.android.common.service.request

import se.drareto.client.android.common.model.SylaTroFee

/**
 * The body of buyObroLix. previousParkingId and reactiveSubscription are always sent,
 * because neither one is nullable.
 */
data class BuyObroLixBody(
        val parkingZoneId: Long,
        val feeZoneId: Long,
        val carId: Long,
        val parkingFees: List<SylaTroFee>,
        val paymentAccountId: String,
        val previousParkingId: Long,
        val reactiveSubscription: Boolean
)
