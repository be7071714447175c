/*
 * Serializable payment method record; only reference and providerName may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReserveObroLixPaymentMethodDto(
    val type: String,
    val reference: String?,
    val saveForLaterUse: Boolean,
    val providerName: String?
)
