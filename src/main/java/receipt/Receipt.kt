/*
 * Presents three kinds of receipt record through one sealed type, so callers can read the shared
 * fields without knowing which kind they hold. Each property getter uses an exhaustive when on the
 * subclass and forwards to the field of the same name on the wrapped record. Only discountedAmount
 * differs: it falls back to zero for the non-ticket kinds. The serial names on the class and its
 * subclasses are the type tags kotlinx.serialization writes for polymorphic encoding, so changing
 * them breaks decoding of previously encoded data.
 */
package receipt

import app.payment.ext.PaymentAccount
import zalvetix.FamilyMember
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.receipt.Receipt")
sealed class Receipt {

    /**
     * True when the wrapped receipt carries its canceled flag.
     */
    val canceled: Boolean
        get() = when (this) {
            is Ticket                     -> this.ticketReceipt.canceled
            is PriraVan            -> this.priraVanReceipt.canceled
            is IncompletePriraVan  -> this.incompletePriraVanReceipt.canceled
        }

    /**
     * Each getter reads the wrapped record on every access and caches nothing. Because the when is
     * exhaustive over the sealed subclasses, adding a subclass makes every getter fail to compile
     * until it gets a branch.
     */
    val companyAddress: String
        get() = when (this) {
            is Ticket                    -> this.ticketReceipt.companyAddress
            is PriraVan           -> this.priraVanReceipt.companyAddress
            is IncompletePriraVan -> this.incompletePriraVanReceipt.companyAddress
        }

    val companyVatInfo: String
        get() = when (this) {
            is Ticket                    -> this.ticketReceipt.companyVatInfo
            is PriraVan           -> this.priraVanReceipt.companyVatInfo
            is IncompletePriraVan -> this.incompletePriraVanReceipt.companyVatInfo
        }

    val cost: ReceiptCost
        get() = when (this) {
            is Ticket                    -> this.ticketReceipt.cost
            is PriraVan           -> this.priraVanReceipt.cost
            is IncompletePriraVan -> this.incompletePriraVanReceipt.cost
        }

    /**
     * A null driver on the wrapped record is passed through as null.
     */
    val driver: FamilyMember?
        get() = when (this) {
            is Ticket                    -> this.ticketReceipt.driver
            is PriraVan           -> this.priraVanReceipt.driver
            is IncompletePriraVan -> this.incompletePriraVanReceipt.driver
        }

    val duration: ReceiptDuration
        get() = when (this) {
            is Ticket                    -> this.ticketReceipt.duration
            is PriraVan           -> this.priraVanReceipt.duration
            is IncompletePriraVan -> this.incompletePriraVanReceipt.duration
        }

    /**
     * The identifier comes from whichever record is wrapped, so two wrappers of different kinds
     * can report equal ids.
     */
    val id: ReceiptId
        get() = when (this) {
            is Ticket                    -> this.ticketReceipt.id
            is PriraVan           -> this.priraVanReceipt.id
            is IncompletePriraVan -> this.incompletePriraVanReceipt.id
        }

    val parkingInterface: String
        get() = when (this) {
            is Ticket                    -> this.ticketReceipt.parkingInterface
            is PriraVan           -> this.priraVanReceipt.parkingInterface
            is IncompletePriraVan -> this.incompletePriraVanReceipt.parkingInterface
        }

    val paymentAccount: PaymentAccount
        get() = when (this) {
            is Ticket                    -> this.ticketReceipt.paymentAccount
            is PriraVan           -> this.priraVanReceipt.paymentAccount
            is IncompletePriraVan -> this.incompletePriraVanReceipt.paymentAccount
        }

    val zone: ReceiptZone
        get() = when (this) {
            is Ticket                    -> this.ticketReceipt.zone
            is PriraVan           -> this.priraVanReceipt.zone
            is IncompletePriraVan -> this.incompletePriraVanReceipt.zone
        }

    /** Only tickets carry a discount. */
    val discountedAmount: Double
        get() = if (this is Ticket) this.ticketReceipt.discountedAmount else 0.0

    /**
     * An empty companion lets extension functions be declared as Receipt.Companion members.
     */
    companion object {}

    /**
     * Wraps a TicketReceipt, the only kind whose discountedAmount is forwarded rather than
     * reported as 0.0.
     */
    @Serializable
    @SerialName("se.drareto.client.android.domain.receipt.Receipt.Ticket")
    data class Ticket(val ticketReceipt: TicketReceipt): Receipt() {
        companion object {}
    }

    /**
     * Data class equality compares the wrapped record, so two wrappers of equal records are equal.
     */
    @Serializable
    @SerialName("se.drareto.client.android.domain.receipt.Receipt.IncompletePriraVan")
    data class IncompletePriraVan (
        val incompletePriraVanReceipt: IncompletePriraVanReceipt
    ): Receipt() {
        companion object {}

    }

    /**
     * Like the other subclasses, it is encoded under its own serial name as the polymorphic type
     * tag.
     */
    @Serializable
    @SerialName("se.drareto.client.android.domain.receipt.Receipt.PriraVan")
    data class PriraVan(val priraVanReceipt: PriraVanReceipt): Receipt() {
        companion object {}
    }


}
