/*
 * Wraps a purchase's string id in its own serializable type.
 */
package app.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.PurchaseId")
@JvmInline
value class PurchaseId(val id: String)
