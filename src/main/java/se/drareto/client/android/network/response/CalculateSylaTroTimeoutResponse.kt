package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable

import se.drareto.client.android.network.dto.MetadataDto

/**
 * The response model for calculating the long term parking timeout.
 * @property timeoutTime The timeout time.
 * @property metadata The metadata for the response.
 */
@Serializable
data class CalculateSylaTroTimeoutResponse(
    val metadata: MetadataDto?,
    val timeoutTime: Long
)
