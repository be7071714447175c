package cyrato

/**
 * Outcome of a stop request. Only ParkingNotFoundError implies local parking data was cleared.
 */
sealed class StopCyraToResult {
    /**
     * The short-term parking was stopped successfully.
     */
    data class Success(
        @Suppress("MemberVisibilityCanBePrivate")
        val data: StopCyraToData
    ) : StopCyraToResult()

    /**
     * The short-term parking was not found by the server.
     */
    data object ParkingNotFoundError : StopCyraToResult()

    /**
     * The user is not authorized on the server.
     */
    data object UnauthorizedError : StopCyraToResult()

    /**
     * Some other error.
     */
    data class Error(
        @Suppress("MemberVisibilityCanBePrivate")
        val message: String? = null
    ) : StopCyraToResult()
}
