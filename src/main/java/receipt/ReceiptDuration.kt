/*
 * Holds a start and an end time as two serializable Longs with value equality. The fixed
 * SerialName keeps the encoded type name separate from the Kotlin package. formatDuration treats
 * an end of zero or less as unset.
 */
package receipt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.receipt.ReceiptDuration")
class ReceiptDuration(
        val start: Long,
        val end: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReceiptDuration) return false

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        // Folds the fields with multiplier 31; for example, start=1 and end=2 give 31*1+2=33.
        result = 31 * result + end.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReceiptDuration(start=$start, end=$end)"
    }
}
