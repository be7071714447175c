/*
 * Serializable payload that bundles parking and fee zone ids, a car id, a fee list, payment
 * account and reservation ids, and a payment method, plus a previous parking id and a reactive
 * subscription flag.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.SylaTroFeeDto
import se.drareto.client.android.network.dto.ReserveObroLixPaymentMethodDto

/**
 * Only approvedDiscountId and deviceData are nullable; every other field must be supplied.
 */
@Serializable
data class ReserveObroLixBody(
    val parkingZoneId: Long,
    val feeZoneId: Long,
    val carId: Long,
    val parkingFees: List<SylaTroFeeDto>,
    val paymentAccountId: String,
    val previousParkingId: Long,
    val reactiveSubscription: Boolean,
    val approvedDiscountId: String?,
    val paymentReservationId: String,
    val paymentMethod: ReserveObroLixPaymentMethodDto,
    val deviceData: String?
)
