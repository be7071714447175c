/*
 * Wraps an id string in a serializable inline class whose toString returns the raw id unchanged.
 */
package receipt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.receipt.ReceiptId")
inline class ReceiptId( val id:String) {
    override fun toString(): String = id
}
