/*
 * Models one specification entry, made of a description, an optional amount, an optional VAT and a
 * currency. It is serialized under a fixed SerialName and compared by value across all four
 * fields.
 */
package receipt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import currency.Currency

@Serializable
@SerialName("se.drareto.client.android.domain.receipt.SpecificationItem")
class SpecificationItem(
        val description: String,
        val amount: Double?,
        val vat: Double?,
        val currency: Currency
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecificationItem) return false

        if (description != other.description) return false
        if (amount != other.amount) return false
        if (vat != other.vat) return false
        if (currency != other.currency) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        // A null amount or vat adds 0. With both null and description hash d, the result is
        // 29791*d plus the currency hash, with Int overflow wrapping.
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (vat?.hashCode() ?: 0)
        result = 31 * result + currency.hashCode()
        return result
    }

    override fun toString(): String {
        return "SpecificationItem(description=$description, amount=$amount, vat=$vat, currency=$currency)"
    }
}
