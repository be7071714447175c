/*
 * Call outcomes: unauthorized; an error with an optional message; an incorrect-timeout error that
 * may carry a CyraTo; or success carrying StopCyraToData.
 */
package cyrato

import shortterm.CyraTo

sealed class ApiResult {
    data object UnauthorizedError : ApiResult()

    data class Error(
        val message: String? = null
    ) : ApiResult()

    data class IncorrectTimeoutError(val parking: CyraTo?) : ApiResult()

    data class Success(
        val data: StopCyraToData
    ) : ApiResult()
}
