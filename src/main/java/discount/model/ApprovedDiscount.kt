/*
 * Serializable record holding an approved-discount identifier and an optional message, encoded
 * under a fixed serial name.
 */
package discount.model

import app.user.ApprovedDiscountId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.discount.ApprovedDiscount")
data class ApprovedDiscount(
    val approvedDiscountId: ApprovedDiscountId,
    val message: String?
)
