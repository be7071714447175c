/*
 * Serializable entry pairing a usage type with its display description.
 */
package app.payment.ext

import kotlinx.serialization.Serializable

@Serializable
data class AvailablePaymentAccount(
    val type: UsageType,
    val description: String,
)
