package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.CurrencyDto
import se.drareto.client.android.network.dto.FeeToShowSeparatelyDto
import se.drareto.client.android.network.dto.MetadataDto
import se.drareto.client.android.network.dto.ParkingZoneDto
import se.drareto.client.android.network.dto.PaymentAccountDto
import se.drareto.client.android.network.dto.PlusDto

/**
 * Cost of a parking: the probable cost before it starts, or the final cost when it stops.
 */
@Serializable
data class CostResponse(
    val metadata: MetadataDto?,
    val serverTime: Long?,
    val purchaseId: String?,
    val checkInTime: Long,
    val checkOutTime: Long?,
    val totalTime: Int,
    val currency: CurrencyDto,
    val cost: Double,
    val fee: Double,
    val totalCost: Double,
    val totalCostVat: Double,
    val discountedAmount: Double?,
    val serviceFee: Double?,
    val invoiceFee: Double?,
    val canceled: Boolean?,
    val comment: String?,
    val parkingZone: ParkingZoneDto?,
    val car: CarDto?,
    val paymentAccount: PaymentAccountDto?,
    val plus: PlusDto?,
    val feesToShowSeparately: List<FeeToShowSeparatelyDto>?,
)
