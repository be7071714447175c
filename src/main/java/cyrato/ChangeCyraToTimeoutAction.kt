/*
 * Changes a CyraTo's timeout on the server and mirrors the outcome in local storage.
 * changeCyraToTimeout builds an authenticated client from the stored user's credentials and sends
 * the new timeout, as either a minute count or a date-time depending on the session variant. On
 * success it tracks an extend-parking event, rewrites the stored record's end time and cost
 * figures, and returns an updated CyraTo. HTTP errors become unauthorized, not-found (which also
 * deletes the stored record and its fees) or a generic error carrying the server's display
 * message. Network failures give a plain error.
 */
package cyrato

import app.api.AuthRepository
import app.api.AuthUser
import app.api.ApiService
import app.api.Result
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.ExtendParkingEvent
import app.parking.fee.ParkingFeeDbo
import database.Storage
import httpstatus.HttpStatusCodes.isUnauthorized
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.response.ErrorResponse
import se.drareto.client.android.network.response.UpdateTimeoutResponse
import shortterm.ParkingSessionData
import shortterm.CyraTo
import shortterm.CyraToCost
import shortterm.CyraToDuration
import shortterm.CyraToId
import app.parking.shortterm.CyraToDbo
import user.UserDbo

internal class ChangeCyraToTimeoutAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String
) {

    suspend fun changeCyraToTimeout(
        cyraTo: CyraTo,
        parkingSession: ParkingSessionData
    ): ChangeCyraToTimeoutResult {
        // Only the first stored user is used; if none is stored, the call returns Error before any
        // request is made.
        val user = userStorage.getAll().firstOrNull()
            ?: return ChangeCyraToTimeoutResult.Error()

        val authUser = AuthUser(user.username, user.password)

        val client = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser)

        return when (
            val result =
                requestTimeoutUpdate(
                    client,
                    cyraTo,
                    parkingSession,
                )
        ) {
            is Result.Success -> onChangeCyraToTimeoutSuccess(cyraTo, result.response)
            is Result.HttpError -> handleErrorResponse(
                cyraTo.id,
                result.httpStatusCode,
                result.error
            )
            is Result.NetworkError -> ChangeCyraToTimeoutResult.Error()
        }
    }

    /**
     * Picks the request by session variant: Minutes sends the minute count as is, and Time sends
     * the time as ISO_DATE_TIME text.
     */
    private suspend fun requestTimeoutUpdate(
        client: ApiService,
        cyraTo: CyraTo,
        parkingSession: ParkingSessionData
    ): Result<UpdateTimeoutResponse> {
        return when (parkingSession) {
            is ParkingSessionData.Minutes -> client.updateTimeoutForCyraTo(
                cyraTo.id.id,
                parkingSession.minutes
            )
            is ParkingSessionData.Time -> client.updateTimeoutForCyraTo(
                cyraTo.id.id,
                parkingSession.time.format(DateTimeFormatter.ISO_DATE_TIME)
            )
        }
    }

    /**
     * The event is tracked before the lookup, so it is still sent when no record with this id is
     * stored; in that case nothing is written and Error is returned.
     */
    private suspend fun onChangeCyraToTimeoutSuccess(
        cyraTo: CyraTo,
        response: UpdateTimeoutResponse
    ): ChangeCyraToTimeoutResult {
        analyticsTracker.trackEvent(ExtendParkingEvent)
        val cyraToDbo = cyraToStorage.get(cyraTo.id.id)

        if (cyraToDbo != null) {
            val updatedCyraToDbo =
                cyraToDbo.copy(
                    endTime = response.timeoutTime,
                    cost = response.cost,
                    fee = response.fee,
                    vat = response.totalCostVat,
                    totalCost = response.totalCost
                )

            // The stored record and the returned CyraTo take the same values from the response, so
            // the local copy matches what the caller receives.
            cyraToStorage.update(updatedCyraToDbo)

            // The start time is kept; only the end comes from the server, and the currency comes
            // from the stored cost because the response carries none.
            val updatedCyraTo =
                cyraTo.copy(
                    duration =
                    CyraToDuration(
                        cyraTo.duration.start,
                        response.timeoutTime
                    ),
                    cost =
                    CyraToCost(
                        cyraTo.cost.currency,
                        response.cost,
                        response.fee,
                        response.totalCostVat,
                        response.totalCost
                    )
                )

            return ChangeCyraToTimeoutResult.Success(updatedCyraTo)
        }

        return ChangeCyraToTimeoutResult.Error()
    }

    /**
     * Deletes the stored record and every parking fee row whose parking_id matches the id, so no
     * fees are left for a parking the server no longer knows.
     */
    private suspend fun onParkingNotFoundError(id: CyraToId): ChangeCyraToTimeoutResult {
        cyraToStorage.delete(id.id)
        parkingFeeStorage.deleteWhere(PARKING_ID_SELECTION, arrayOf(id.id.toString()))

        return ChangeCyraToTimeoutResult.ParkingNotFoundError
    }

    private suspend fun handleErrorResponse(
        id: CyraToId,
        statusCode: Int,
        response: ErrorResponse?
    ): ChangeCyraToTimeoutResult {
        // Order matters: an unauthorized status wins even if the body carries code 6 or 9. A null
        // body skips the code checks and yields Error with a null message.
        return when {
            isUnauthorized(statusCode) -> ChangeCyraToTimeoutResult.UnauthorizedError
            // Error codes 6 and 9 are handled as a parking that no longer exists
            response?.errorCode == 6 || response?.errorCode == 9 -> onParkingNotFoundError(id)
            else -> ChangeCyraToTimeoutResult.Error(
                message = response?.data?.displayMessage
            )
        }
    }

    companion object {
        /**
         * Used with the id, as a string, as its one bound argument.
         */
        private const val PARKING_ID_SELECTION = "parking_id=?"
    }
}
