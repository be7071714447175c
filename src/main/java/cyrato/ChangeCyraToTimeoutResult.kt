/*
 * Outcomes of a timeout change: the updated parking, a parking the server no longer has, an error
 * with an optional message, or lost authorization.
 */
package cyrato

import shortterm.CyraTo

sealed class ChangeCyraToTimeoutResult {
    data class Success(val parking: CyraTo) : ChangeCyraToTimeoutResult()

    data object ParkingNotFoundError : ChangeCyraToTimeoutResult()

    data class Error(val message: String? = null) : ChangeCyraToTimeoutResult()

    data object UnauthorizedError : ChangeCyraToTimeoutResult()
}
