package app.parkingzone2

/**
 * Outcome of a zone request; error cases carry no data, so they fit any requested type.
 */
sealed class ParkingZoneResult<out T> {

    /**
     * Returned when the HTTP status counts as unauthorized, checked before any error code.
     */
    data object UnauthorizedError : ParkingZoneResult<Nothing>()

    /**
     * Generic error result that contains an optional error message.
     */
    data class Error(val message: String? = null) : ParkingZoneResult<Nothing>()

    /**
     * Error result indicating that the requested parking zone could not be found.
     */
    data object ZoneNotFoundError : ParkingZoneResult<Nothing>()

    /**
     * Result containing the requested data.
     */
    data class Success<T>(val data: T) : ParkingZoneResult<T>()
}
