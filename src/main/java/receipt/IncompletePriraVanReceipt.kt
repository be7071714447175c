package receipt

import app.payment.ext.PaymentAccount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import zalvetix.FamilyMember

/**
 * Receipt of a charge session that has no kWh value yet.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.receipt.IncompletePriraVanReceipt")
data class IncompletePriraVanReceipt(
    val id: ReceiptId,
    val duration: ReceiptDuration,
    val zone: ReceiptZone,
    val cost: ReceiptCost,
    val kWh: Double?,
    val costPerKwh: Double?,
    val paymentAccount: PaymentAccount,
    val parkingInterface: String,
    val driver: FamilyMember?,
    val canceled: Boolean,
    val companyAddress: String,
    val companyVatInfo: String
)
