package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

/**
 * The body of a request that passes a nonce from a payment provider to be used for a direct payment.
 *
 * @property type The type of transaction.
 * @property nonce A nonce provided by the payment provider.
 * @property providerName The name of the payment provider.
 */
@Serializable
data class DirectPaymentNonceBody(val type: String, val nonce: String, val providerName: String)
