/*
 * Serializable error payload; every property is nullable, so a decoded error may carry any mix of
 * message, accounts, links and other details.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ErrorDataDto(
    val displayMessage: String?,
    val paymentAccounts: List<PaymentAccountDto>?,
    val cyraTo: CyraToDto?,
    val sylaTro: SylaTroDto?,
    val localBoundaryCrossedFeeId: Long?,
    val links: List<LinkDto>?,
)
