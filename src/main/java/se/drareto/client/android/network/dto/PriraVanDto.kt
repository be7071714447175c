package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

/**
 * status is PENDING, ACTIVE, ENDED or FAILED; parkingId is null for a session not tied to a
 * parking.
 */
@Serializable
data class PriraVanDto(
    val id: Long,
    val zone: CompactParkingZoneDto,
    val chargePoint: EvChargePointDto,
    val startTime: Long,
    val endTime: Long?,
    val paymentAccount: PaymentAccountDto,
    val status: String,
    val parkingId: Long?,
)
