/*
 * Serializable body holding a payment account's name and type string.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class AddPaymentAccountBody(
    val name: String,
    val paymentAccountType: String
)
