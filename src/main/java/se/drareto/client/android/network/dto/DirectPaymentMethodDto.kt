package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

/**
 * type is PayPal, GooglePay, Swish or CreditCard; unknown values still decode.
 */
@Serializable
data class DirectPaymentMethodDto(
    val type: String,
    val reference: String?,
    val preferred: Boolean,
    val humanReadableIdentifier: String?,
    val providerName: String?,
)
