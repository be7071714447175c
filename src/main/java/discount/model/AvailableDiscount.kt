/*
 * Serializable record holding an available-discount identifier and nullable header, description,
 * and code-input label and example texts, any of which may be absent.
 */
package discount.model

import app.user.AvailableDiscountId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.discount.AvailableDiscount")
data class AvailableDiscount(
    val availableDiscountId: AvailableDiscountId,
    val header: String?,
    val description: String?,
    val codeInputFieldLabel: String?,
    val codeInputFieldExample: String?
)
