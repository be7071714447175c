/*
 * Fetches one parking zone from the server and keeps the local cache in line with the answer.
 * getParkingZoneFromApi authenticates with the first stored user and requests the zone. On success
 * it stores the DTO in the zone cache before returning it as a Zone. When the server reports the
 * zone as missing, it deletes the cached zone and its favorite and returns ZoneNotFoundError.
 * Other HTTP errors become UnauthorizedError or an Error carrying the server's message.
 */
package app.parkingzone2

import httpstatus.HttpStatusCodes.isUnauthorized
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.favorites.FavoriteDbo
import app.parkingzone.ParkingZoneDbo
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import zone.Zone
import zone.ZoneId
import se.drareto.client.android.network.dto.ParkingZoneDto
import se.drareto.client.android.network.response.ErrorResponse
import user.UserDbo

internal class GetZoneAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val favoriteStorage: Storage<FavoriteDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) {
    /**
     * Deletes only the first favorite whose parkingZoneId matches, so any further matches remain.
     * It does nothing when no favorite matches.
     */
    private suspend fun deleteFavoriteForParkingZone(zoneId: ZoneId) {
        favoriteStorage
            .getAll()
            .firstOrNull { favorite ->
                favorite.parkingZoneId == zoneId.value
            }?.run { favoriteStorage.delete(id) }
    }

    private suspend fun deleteStoredZone(zoneId: ZoneId) {
        parkingZoneStorage.delete(zoneId.value)
    }

    /**
     * The unauthorized check runs first, so an unauthorized status never triggers the cleanup,
     * even if its body carries the not-found code.
     */
    private suspend fun errorFromHttpError(
        zoneId: ZoneId,
        httpStatusCode: Int,
        response: ErrorResponse?,
    ): ParkingZoneResult<Zone> = if (isUnauthorized(httpStatusCode)) {
        ParkingZoneResult.UnauthorizedError
    } else if (response?.errorCode == ZONE_NOT_FOUND_ERROR_CODE) {
        // The zone no longer exists on the server, so remove it
        // from the local storage and from the favorites
        deleteStoredZone(zoneId)
        deleteFavoriteForParkingZone(zoneId)

        ParkingZoneResult.ZoneNotFoundError
    } else {
        // The message is null when there is no error body or when the body has no data.
        ParkingZoneResult.Error(response?.data?.displayMessage)
    }

    private suspend fun onGetParkingZoneSuccess(dto: ParkingZoneDto): ParkingZoneResult<Zone> {
        // Writes the fresh zone to the cache before returning, so every successful fetch refreshes
        // it.
        parkingZoneStorage.store(parkingZoneToCache(dto))
        return ParkingZoneResult.Success(toZoneType(dto))
    }

    suspend fun getParkingZoneFromApi(zoneId: ZoneId): ParkingZoneResult<Zone> {
        val user = userStorage
            .getAll()
            .firstOrNull()
        val authUser = user?.let {
            AuthUser(
                username = it.username,
                password = it.password
            )
        }

        val authenticatedHttpClient = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = authUser
        )
        return authenticatedHttpClient
            .getParkingZone(parkingZoneId = zoneId.value)
            .run {
                // A network error gives a plain Error with no message and leaves the cache and
                // favorites untouched.
                when (this) {
                    is app.api.Result.Success -> onGetParkingZoneSuccess(response)
                    is app.api.Result.HttpError -> errorFromHttpError(
                        zoneId,
                        httpStatusCode,
                        error
                    )

                    is app.api.Result.NetworkError -> ParkingZoneResult.Error()
                }
            }
    }

    companion object {
        /**
         * Compared with ErrorResponse.errorCode to detect that the server no longer has the zone.
         */
        private const val ZONE_NOT_FOUND_ERROR_CODE = 11
    }
}
