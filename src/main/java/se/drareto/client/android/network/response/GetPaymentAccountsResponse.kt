/*
 * Holds two non-null lists, paymentAccounts and availablePaymentAccounts, each decoded into its
 * own DTO type; either list may be empty.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.AvailablePaymentAccountDto
import se.drareto.client.android.network.dto.MetadataDto
import se.drareto.client.android.network.dto.PaymentAccountDto

@Serializable
data class GetPaymentAccountsResponse(
    val metadata: MetadataDto?,
    val paymentAccounts: List<PaymentAccountDto>,
    val availablePaymentAccounts: List<AvailablePaymentAccountDto>,
)
