/*
 * Models one parking record decoded with kotlinx.serialization, covering zone, car, payment
 * account, times, costs, discounts and fees, plus string constants for
 * manualModificationConfiguration.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

/**
 * With default Json settings no property has a default value, so every key must be present in the
 * input; nullable ones may hold null.
 */
@Serializable
data class CyraToDto(
    val id: Long,
    val purchaseId: String?,
    val parkingZone: ParkingZoneDto,
    val car: CarDto,
    val checkInTime: Long,
    val timeoutTime: Long,
    val paymentAccount: PaymentAccountDto,
    val comment: String?,
    val currency: CurrencyDto,
    val cost: Double,
    val fee: Double,
    val totalCostVat: Double,
    val message: String?,
    val feesToShowSeparately: List<FeeToShowSeparatelyDto>?,

    val manualModificationConfiguration: String?,
    val discountApplications: List<DiscountApplicationDto>?,
    val availableDiscounts: List<AvailableDiscountDto>?,
    val reservedTo: Long?,
    val totalCost: Double,
) {
    /**
     * The field is a plain String, so values other than these three still decode without error.
     */
    companion object {
        // Known values of manualModificationConfiguration.
        const val MANUAL_MODIFICATION_CONFIGURATION_ALLOWED = "ALLOWED"

        const val MANUAL_MODIFICATION_CONFIGURATION_EMERGENCY_STOP_ALLOWED = "EMERGENCY_STOP_ALLOWED"

        const val MANUAL_MODIFICATION_CONFIGURATION_PROHIBITED = "PROHIBITED"
    }
}
