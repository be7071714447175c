/*
 * Serializable inline wrapper over a string id; the empty companion gives companion extensions a
 * target.
 */
package app.payment.ext

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class PaymentAccountId(val id: String) {
    companion object
}
