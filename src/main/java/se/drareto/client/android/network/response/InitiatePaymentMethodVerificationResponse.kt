/*
 * Holds a response of metadata, authentication id and auto-start token, decoded by
 * kotlinx.serialization; each field may be null.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.MetadataDto

@Serializable
data class InitiatePaymentMethodVerificationResponse(
    val metadata: MetadataDto?,
    val authenticationId: String?,
    val autoStartToken: String?
)
