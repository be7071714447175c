/*
 * Stops a short-term parking on the server and turns the outcome into a StopCyraToResult. The
 * public stopCyraTo takes the first stored user and has the sync service stop any PriraVan linked
 * to the parking id. It then authenticates an ApiService with that user's credentials and calls
 * either the normal or the emergency stop endpoint. On success the stop is tracked in analytics
 * and written back to local storage. HTTP errors become unauthorized, not-found (which also clears
 * the local parking) or a generic error, and network failures become a plain Error.
 */
package cyrato

import app.api.AuthRepository
import app.api.AuthUser
import app.api.ApiService
import app.api.Result
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.priravan.PriraVanDbo
import httpstatus.HttpStatusCodes
import app.parking.fee.ParkingFeeDbo
import app.parking.shortterm.CyraToDbo
import app.plus.settings.PlusPreferences
import database.Storage
import evcharging2.StopEvChargingAction
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.response.CostResponse
import se.drareto.client.android.network.response.ErrorResponse
import shortterm.CyraToId
import user.UserDbo

class StopCyraToAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    plusPreferences: PlusPreferences,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    cyraToStorage: Storage<CyraToDbo, Long>,
    parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    priraVanStorage: Storage<PriraVanDbo, Long>,
    stopEvChargingAction: StopEvChargingAction,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String
) {
    /**
     * Built once from the constructor's storages. The storages passed without val are reached only
     * through this service, which does every local write here: clear, update and the PriraVan
     * stop.
     */
    private val stopService = AccountSyncService(
        plusPreferences = plusPreferences,
        userStorage = userStorage,
        cyraToStorage = cyraToStorage,
        parkingFeeStorage = parkingFeeStorage,
        priraVanStorage = priraVanStorage,
        stopEvChargingAction = stopEvChargingAction,
    )

    private suspend fun handleStopError(
        id: Long,
        statusCode: Int,
        response: ErrorResponse?
    ): StopCyraToResult {
        // Branch order matters: an unauthorized status is returned even if the body also carries
        // error code 6 or 9.
        return when {
            HttpStatusCodes.isUnauthorized(statusCode) -> {
                StopCyraToResult.UnauthorizedError
            }
            // Server error codes handled as a parking that is not found
            response?.errorCode == 6 ||
                response?.errorCode == 9 -> {
                onParkingNotFoundError(id = id)
            }
            else -> {
                // With a null body neither error code matches, so this branch yields Error(null).
                val message = response?.data?.displayMessage
                StopCyraToResult.Error(message)
            }
        }
    }

    private suspend fun onParkingNotFoundError(
        id: Long
    ): StopCyraToResult {
        // The local record is cleared before the not-found result is returned, so callers see
        // storage that already matches the server.
        stopService.clearParking(parkingId = CyraToId(id))
        return StopCyraToResult.ParkingNotFoundError
    }

    private suspend fun onStopCyraToSuccess(
        id: Long,
        response: CostResponse
    ): StopCyraToResult {
        // Tracking runs before the local update, so a transaction is recorded even when the update
        // returns null and the result is Error.
        trackStopSuccess(response)
        val data = stopService.updateParkingInfoAndGetData(
            parkingId = CyraToId(id),
            response = response
        )
        return if (data != null) {
            StopCyraToResult.Success(data)
        } else {
            StopCyraToResult.Error()
        }
    }

    private suspend fun stopCyraTo(
        id: Long,
        user: UserDbo,
        stopMode: StopMode
    ): StopCyraToResult {
        val auth = AuthUser(
            username = user.username,
            password = user.password
        )
        // A new client is authenticated on every stop, using the debug settings and version code
        // from the constructor.
        val client: ApiService = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = auth
        )
        return when (
            val result =
                when (stopMode) {
                    StopMode.Normal -> client.stopCyraTo(
                        id
                    )

                    StopMode.Emergency -> client.emergencyStopCyraTo(
                        id
                    )
                }
        ) {
            is Result.Success -> {
                onStopCyraToSuccess(
                    id = id,
                    response = result.response as CostResponse
                )
            }
            is Result.HttpError -> {
                handleStopError(
                    id = id,
                    statusCode = result.httpStatusCode,
                    response = result.error
                )
            }
            is Result.NetworkError -> {
                StopCyraToResult.Error()
            }
        }
    }

    private fun trackStopSuccess(response: CostResponse) {
        // Calling toString on a null value gives "null", so a missing payment account is tracked
        // as the literal text "null", not as an empty string.
        val paymentAccountType = response.paymentAccount?.type.toString()
        val parkingZone = response.parkingZone
        val zoneName = parkingZone?.name.orEmpty()
        val zoneCode = parkingZone?.zoneCode.orEmpty()
        val zoneAddress = parkingZone?.address.orEmpty()
        val city = parkingZone?.city?.name.orEmpty()
        val totalTime = response.totalTime
        val totalCost = response.totalCost
        val convenienceFee = response.fee
        val currencyCode = response.currency.code
        analyticsTracker.trackTransaction(
            paymentAccountType,
            zoneName,
            zoneCode,
            zoneAddress,
            city,
            totalTime,
            totalCost,
            convenienceFee,
            currencyCode,
        )
    }

    suspend fun stopCyraTo(
        id: Long,
        stopMode: StopMode
    ): StopCyraToResult {
        // Only the first stored user is used. With no users, this returns Error() with no network
        // call and no PriraVan stop.
        val user = userStorage.getAll().firstOrNull()
            ?: return StopCyraToResult.Error()

        // Runs before the server call, so the PriraVan is stopped even when the parking stop later
        // fails.
        stopService.stopPriraVanIfPresent(CyraToId(id))

        return stopCyraTo(
            id = id,
            user = user,
            stopMode = stopMode
        )
    }
}
