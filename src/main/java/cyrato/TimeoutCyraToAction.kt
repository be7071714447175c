/*
 * Ends a CyraTo entry on the server for the stored user and maps the outcome to an ApiResult while
 * keeping local storage in step. The public timeoutCyraTo reads the first stored user, stops any
 * linked PriraVan, then authenticates and sends the timeout request. On success, the stored
 * parking is updated through the AccountSyncService and server time is recorded. An unauthorized
 * reply or any other failure clears the local parking, while error code 46 saves the server's copy
 * of the entry instead.
 */
package cyrato

import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result
import app.debugsettings2.DebugSettings
import app.priravan.PriraVanDbo
import app.events2.AnalyticsTracker
import app.parking.fee.ParkingFeeDbo
import app.parking.shortterm.CyraToDbo
import app.plus.settings.PlusPreferences
import database.Storage
import evcharging2.StopEvChargingAction
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.response.CostResponse
import se.drareto.client.android.network.response.ErrorResponse
import time.Clock
import shortterm.CyraToId
import user.UserDbo
import httpstatus.HttpStatusCodes
import repo.base.ServerTimeTracker

/**
 * The storages, preferences and stop action passed without val are used only to build the
 * AccountSyncService below; userStorage and cyraToStorage are also kept for direct reads and
 * writes.
 */
class TimeoutCyraToAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val clock: Clock,
    plusPreferences: PlusPreferences,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    priraVanStorage: Storage<PriraVanDbo, Long>,
    stopEvChargingAction: StopEvChargingAction,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) {

    /**
     * Every local change except the code 46 save goes through this helper: stopping a PriraVan,
     * clearing parking and applying a successful cost response.
     */
    private val cyraToAction =
        AccountSyncService(
            plusPreferences,
            userStorage,
            cyraToStorage,
            parkingFeeStorage,
            priraVanStorage,
            stopEvChargingAction,
        )

    /**
     * Called only after a successful response, with the label "timeout".
     */
    private fun trackTimeout(serverTime: Long?) {
        ServerTimeTracker.track(serverTime, "timeout", clock, analyticsTracker)
    }

    suspend fun timeoutCyraTo(
        cyraToId: Long,
    ): ApiResult {
        // Only the first stored user is used. With none stored, the generic error path runs:
        // parking is cleared and an Error with no message returned, with no PriraVan stop or
        // network request.
        val user = userStorage.getAll().firstOrNull()
            ?: run { return onTimeoutError(cyraToId, null, null) }

        // This runs before authenticating, so the PriraVan is stopped even when the request later
        // fails.
        cyraToAction.stopPriraVanIfPresent(CyraToId(cyraToId))

        return timeoutCyraTo(cyraToId, user)
    }

    private suspend fun timeoutCyraTo(
        cyraToId: Long,
        user: UserDbo,
    ): ApiResult {
        // Authenticates anew on every call, using the stored username and password.
        val onlineApi = httpClient.authenticate(
                coroutineDispatcher,
                debugPreferences,
                versionCode,
                AuthUser(
                    username = user.username,
                    password = user.password,
                )
            )

            return onlineApi.timeoutCyraTo(
                cyraToId = cyraToId,
            ).let { result ->
                when (result) {
                    is Result.NetworkError -> {
                        // A network failure has no status or body, so it takes the generic path
                        // and yields an Error with a null message.
                        onTimeoutError(cyraToId, null, null)
                    }

                    is Result.HttpError -> {
                        onTimeoutError(
                            cyraToId = cyraToId,
                            httpStatusCode = result.httpStatusCode,
                            errorResponse = result.error,
                        )
                    }

                    is Result.Success -> {
                        onTimeoutSuccess(
                            cyraToId = cyraToId,
                            result = result.response,
                        )
                    }
                }
            }
    }

    private suspend fun onTimeoutError(
        cyraToId: Long,
        httpStatusCode: Int?,
        errorResponse: ErrorResponse?
    ): ApiResult {
        // The unauthorized check comes first, so an unauthorized status wins even if the body also
        // carries error code 46.
        if (httpStatusCode != null && HttpStatusCodes.isUnauthorized(httpStatusCode)) return onTimeoutUnauthorizedError(cyraToId)

        // Error code 46 is handled as an incorrect timeout
        if (errorResponse != null && errorResponse.errorCode == 46) {
            return onTimeoutIncorrectTimeoutError(errorResponse = errorResponse)
        }

        return onTimeoutError(errorResponse, cyraToId)
    }

    /**
     * Clears the local parking and passes on the server's display message when the error body has
     * one, otherwise null.
     */
    private suspend fun onTimeoutError(
        errorResponse: ErrorResponse?,
        cyraToId: Long
    ): ApiResult.Error {
        cyraToAction.clearParking(CyraToId(cyraToId))
        val displayMessage =
            errorResponse?.data?.displayMessage
        return ApiResult.Error(
            message = displayMessage,
        )
    }

    private suspend fun onTimeoutIncorrectTimeoutError(
        errorResponse: ErrorResponse?
    ): ApiResult {
        // Without a CyraTo in the error data, nothing is saved and the result carries a null
        // parking.
        val cyraToDto =
            errorResponse?.data?.cyraTo ?: return ApiResult.IncorrectTimeoutError(
                parking = null,
            )

        val cyraToDbo =
            cyraToDto.toParkingDbo()

        // The server's version of the entry replaces the stored one instead of the parking being
        // cleared.
        cyraToStorage.save(cyraToDbo)

        val cyraTo = cyraToDto.toCyraTo()

        return ApiResult.IncorrectTimeoutError(
            parking = cyraTo,
        )
    }

    private suspend fun onTimeoutSuccess(
        cyraToId: Long,
        result: CostResponse,
    ): ApiResult {
        trackTimeout(result.serverTime)

        // If the helper returns null, the caller gets an empty Error even though the server
        // answered with success.
        return cyraToAction.updateParkingInfoAndGetData(CyraToId(cyraToId), result)?.let {
            return ApiResult.Success(
                data = it,
            )
        } ?: ApiResult.Error()
    }

    private suspend fun onTimeoutUnauthorizedError(
        cyraToId: Long
    ): ApiResult {
        // Parking is cleared as on the generic path, but the result is the UnauthorizedError
        // object, which has no message.
        cyraToAction.clearParking(CyraToId(cyraToId))

        return ApiResult.UnauthorizedError
    }
}
