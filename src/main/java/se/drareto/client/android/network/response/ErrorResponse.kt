package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable

import se.drareto.client.android.network.dto.ErrorDataDto

/**
 * The response model for an error.
 * @property timestamp The timestamp of the error.
 * @property errorCode The error code.
 * @property data The data for the error.
 */
@Serializable
data class ErrorResponse(
    val timestamp: Long,
    val errorCode: Int,
    val data: ErrorDataDto?
)
