package receipt

import app.cost.FeeToShowSeparately
import app.payment.ext.PaymentAccount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import zalvetix.FamilyMember

/**
 * Receipt of a bought ticket; discountedAmount is 0 when no discount was given.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.receipt.TicketReceipt")
data class TicketReceipt(
    val id: ReceiptId,
    val createdTime: Long,
    val duration: ReceiptDuration,
    val zone: ReceiptZone,
    val licenseNbr: String,
    val cost: ReceiptCost,
    val paymentAccount: PaymentAccount,
    val parkingInterface: String,
    val driver: FamilyMember?,
    val canceled: Boolean,
    val comment: String,
    val feesToShowSeparately: List<FeeToShowSeparately>,
    val specificationItems: List<SpecificationItem>,
    val discountedAmount: Double,
    val companyAddress: String,
    val companyVatInfo: String
)
