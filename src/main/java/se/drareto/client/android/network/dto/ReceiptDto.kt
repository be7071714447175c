/*
 * Holds one receipt as sent over the network, encoded and decoded by kotlinx.serialization, with
 * nested objects for the zone, account, currency, driver, fees and interface.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The property parkingInterface is read from and written to the JSON key "interface", because that
 * name is a Kotlin keyword.
 */
@Serializable
data class ReceiptDto(
    val id: Long,
    val purchaseId: String,
    val type: String,
    val licenseNbr: String?,
    val checkInTime: Long,
    val checkOutTime: Long,
    val createdTime: Long?,
    val parkingZone: CompactParkingZoneDto,
    val paymentAmount: Double,
    val paymentAmountVat: Double,
    val paymentStatus: String?,
    val paymentAccount: PaymentAccountDto,
    val paymentCurrency: CurrencyDto,
    val canceled: Boolean,
    val comment: String?,
    val specificationItems: List<SpecificationItemDto>?,
    val driver: ReceiptDriverDto?,
    val feesToShowSeparately: List<FeeToShowSeparatelyDto>?,
    @SerialName("interface") val parkingInterface: ParkingInterfaceDto,
    val kwh: Double?,
    val costPerKwh: Double?,
    val discountedAmount: Double?,
    val companyAddress: String?,
    val companyVatInfo: String?
) {
    /**
     * These constants name the known values of type, but type stays a plain String, so decoding
     * accepts any other value too.
     */
    companion object {
        const val TYPE_TICKET = "REGULAR_TICKET"
        const val TYPE_CHARGE_SESSION = "CHARGE_SESSION"
        const val TYPE_INCOMPLETE_CHARGE_SESSION = "INCOMPLETE_CHARGE_SESSION"
    }
}
