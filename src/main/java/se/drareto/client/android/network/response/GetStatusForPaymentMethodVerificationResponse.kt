package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.LinkDto

/**
 * status is PENDING, COMPLETE, FAILED_SSN, FAILED_TO_START or FAILED_ADDRESS.
 */
@Serializable
data class GetStatusForPaymentMethodVerificationResponse(
    val status: String?,
    val statusMessage: String?,
    val links: List<LinkDto>?,
)
