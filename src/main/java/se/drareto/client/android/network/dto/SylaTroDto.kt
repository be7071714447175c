/*
 * Serializable record nesting zone, payment account and car DTOs with two Long times, a
 * subscription flag, optional texts and optional discount lists.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

/**
 * The generated serializer needs every nested DTO type to be serializable too.
 */
@Serializable
data class SylaTroDto(
    val id: Long,
    val purchaseId: String?,
    val parkingZone: ParkingZoneDto,
    val timeoutTime: Long,
    val notificationTime: Long,
    val paymentAccount: PaymentAccountDto,
    val subscription: Boolean,
    val car: CarDto,
    val comment: String?,
    val message: String?,
    val ticketName: String?,
    val discountApplications: List<DiscountApplicationDto>?,
    val availableDiscounts: List<AvailableDiscountDto>?
)
