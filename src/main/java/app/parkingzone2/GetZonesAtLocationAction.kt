/*
 * Looks up parking zones at and near a location for the first stored user, scoped by that user's
 * country configuration. getZonesAtLocation authenticates with the stored credentials, or with
 * none if storage is empty. It sends the coordinates, the optional nearby point, the radius, the
 * configuration's country3 value and the user id. A success becomes NearbyZones through
 * toZonesAtLocationResult, while HTTP and network errors go to handlers inherited from BaseAction.
 */
package app.parkingzone2

import account.toAccount
import action.BaseAction
import action.Result
import app.api.Result as ApiResponse
import app.api.AuthRepository
import app.api.AuthUser
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import app.location2.LatLng
import parkingzone.NearbyZones
import se.drareto.client.android.network.dto.NearbyParkingZonesDto
import user.UserDbo

class GetZonesAtLocationAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val versionCode: String
) : BaseAction<NearbyZones>() {

    /**
     * The same user value feeds both the credentials and the country lookup. With no stored user,
     * the configuration is requested with a null account and the user id is sent as null. When
     * nearbyLocation is null, both of its coordinates are sent as null rather than copied from
     * location.
     */
    suspend fun getZonesAtLocation(
        location: LatLng,
        nearbyLocation: LatLng?,
        radius: Int
    ): Result<NearbyZones> =
        when (
            val response = userStorage.getAll()
                .firstOrNull()
                .let { user ->
                    user
                        ?.let { AuthUser(it.username, it.password) }
                        .let { httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, it) }
                        .getParkingZonesAtLocation(
                            location.lat,
                            location.lng,
                            nearbyLocation?.lat,
                            nearbyLocation?.lng,
                            radius,
                            currentCountryConfiguration.getConfiguration(user?.toAccount()).country.country3,
                            user?.id
                        )
                }
        ) {
            is ApiResponse.Success -> toZonesAtLocationResult(response.response)
            is ApiResponse.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            // No status code or error body to report
            is ApiResponse.NetworkError -> handleNetworkError()
        }

    /**
     * Missing zone lists become empty lists, so a successful response always yields NearbyZones,
     * possibly with no zones at all.
     */
    private fun toZonesAtLocationResult(response: NearbyParkingZonesDto): Result<NearbyZones> {
        // The two lists are mapped independently. For example, a response with 2 zones at position
        // and a null nearby list gives NearbyZones holding 2 and 0 zones.
        val zonesAtPosition = response.parkingZonesAtPosition
            ?.map { toZoneType(it) }
            .orEmpty()
        val zonesNearbyPosition = response.parkingZonesNearbyPosition
            ?.map { toZoneType(it) }
            .orEmpty()
        val result = NearbyZones(zonesAtPosition, zonesNearbyPosition)
        return Result.Success(result)
    }
}
