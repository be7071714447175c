/*
 * Serializable payment account with its id, usage type, and EV charging support flag.
 */
package app.payment.ext

import kotlinx.serialization.Serializable

@Serializable
data class PaymentAccount(
    val id: PaymentAccountId,
    val name: String,
    val type: UsageType,
    val description: String,
    val supportsEvCharging: Boolean,
)
