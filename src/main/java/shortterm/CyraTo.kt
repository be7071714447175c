package shortterm

import app.cost.FeeToShowSeparately
import app.payment.ext.PaymentAccount
import app.user.PurchaseId
import evcharging.PriraVan
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import parkingzone.FeeZoneId
import parkingzone.ParkingZone
import receipt.ReceiptId
import vehicle.Vehicle

/**
 * A short-term parking: where, with which vehicle and account, for how long and at what cost. A
 * parking started together with EV charging carries its charge session in priraVan.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.shortterm.CyraTo")
data class CyraTo(
    val id: CyraToId,
    val purchaseId: PurchaseId,
    val receiptId: ReceiptId?,
    val duration: CyraToDuration,
    val vehicle: Vehicle,
    val paymentAccount: PaymentAccount?,
    val parkingZone: ParkingZone,
    val feeZoneId: FeeZoneId?,
    val maxTimeoutInMinutes: Int?,
    val cost: CyraToCost,
    val finished: Boolean,
    val receiptUrl: String,
    val userParkingNote: String,
    val manualModificationConfiguration: ParkingRestriction,
    val feesToShowSeparately: List<FeeToShowSeparately>,
    val priraVan: PriraVan?,
    val discountedAmount: Double,
    val reservedTo: Long?,
)
