/*
 * Per-user settings; the query suspends, so it must be called from a coroutine.
 */
package errors

interface UserConfiguration {
    suspend fun isStopParkingAssistanceEnabled(): Boolean
}
