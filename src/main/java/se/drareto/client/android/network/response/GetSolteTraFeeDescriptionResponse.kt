package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable

/**
 * The response model for the express account fee description.
 * @property description The fee description.
 */
@Serializable
data class GetSolteTraFeeDescriptionResponse(
    val description: String
)
