/*
 * Fetches parking zones by id for the first stored user, caches each returned zone locally, and
 * maps the outcome to an action Result. getParkingZonesFromApi builds credentials from the first
 * stored user (or none when storage is empty), authenticates, requests the zones, then routes the
 * API response: success goes to onGetParkingZonesSuccess, HTTP errors to toErrorResult, and
 * network errors become a bare Failure. The save calls all run before the Success is built.
 */
package app.parkingzone2

import httpstatus.HttpStatusCodes
import action.Result
import app.api.Result as ApiResponse
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.parkingzone.ParkingZoneDbo
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.ParkingZoneDto
import se.drareto.client.android.network.response.ErrorResponse
import user.UserDbo
import zone.Zone
import zone.ZoneId

class GetZonesAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) {

    /**
     * With no stored user, firstOrNull yields null, so authenticate receives a null AuthUser. The
     * zone ids are sent as their raw values.
     */
    suspend fun getParkingZonesFromApi(zoneIds: List<ZoneId>): Result<List<Zone>> =
        when (
            val response = userStorage.getAll()
                .firstOrNull()
                ?.let { AuthUser(it.username, it.password) }
                .let { httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, it) }
                .getParkingZones(zoneIds.map { it.value })
        ) {
            is ApiResponse.Success -> onGetParkingZonesSuccess(response.response)
            is ApiResponse.HttpError -> toErrorResult(response.httpStatusCode, response.error)
            // No status code or error body to report
            is ApiResponse.NetworkError -> Result.Failure()
        }

    private suspend fun onGetParkingZonesSuccess(response: List<ParkingZoneDto>): Result<List<Zone>> {
        // Zones are saved one at a time in response order. An empty response saves nothing and
        // still yields a Success with an empty list.
        response
            .forEach { parkingZone ->
                parkingZoneStorage.save(parkingZoneToCache(parkingZone))
            }

        return Result.Success(
            response
                .map { toZoneType(it) }
        )
    }

    /**
     * Only the status code decides between Loading and Failure. The error body is read only on the
     * Failure branch.
     */
    private fun toErrorResult(
        httpStatusCode: Int,
        response: ErrorResponse?
    ): Result<List<Zone>> =
        when (HttpStatusCodes.isUnauthorized(httpStatusCode)) {
            // Unauthorized maps to Loading with no message; other status codes carry the server's
            // display message, or null when the body lacks one.
            true -> Result.Loading()
            else -> Result.Failure(
                response?.data?.displayMessage
            )
        }

}
