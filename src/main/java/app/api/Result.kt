/*
 * Represents the outcome of a network call: a typed success, an HTTP error status with an optional
 * error body, or a network failure.
 */
package app.api

import se.drareto.client.android.network.response.ErrorResponse

sealed class Result<out T> {
    data class Success<T>(val response: T) : Result<T>()
    data class HttpError(val httpStatusCode: Int, val error: ErrorResponse?) : Result<Nothing>()
    data object NetworkError : Result<Nothing>()
}
