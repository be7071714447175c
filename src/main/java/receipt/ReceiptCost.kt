/*
 * Holds a receipt's cost and VAT amounts as Double values together with a Currency, serialized
 * under a fixed type name.
 */
package receipt

import currency.Currency
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.receipt.ReceiptCost")
data class ReceiptCost(
    val cost: Double,
    val vat: Double,
    val currency: Currency
) {
    companion object {}
}
