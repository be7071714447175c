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
import parkingzone.ParkingUpdateResult
import se.drareto.client.android.network.response.SearchForPlacesResponse
import user.UserDbo

/**
 * Searches places for a free-text query, optionally near a location, in the country chosen for the
 * first stored user.
 */
class SearchForPlacesAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val versionCode: String
) : BaseAction<List<ParkingUpdateResult>>() {

    /**
     * Latitude and longitude are both null when no location is given; the query string is passed
     * on unchanged, including when empty.
     */
    suspend fun searchForPlaces(query: String, location: LatLng?): Result<List<ParkingUpdateResult>> =
        when (
            val response = userStorage.getAll()
                .firstOrNull()
                .let { user ->
                    user
                        ?.let { AuthUser(it.username, it.password) }
                        .let { httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, it) }
                        .searchForPlaces(
                            query,
                            location?.latitude,
                            location?.longitude,
                            currentCountryConfiguration.getConfiguration(user?.toAccount()).country.code,
                            user?.id
                        )
                }
        ) {
            is ApiResponse.Success -> toSearchResult(response.response)
            is ApiResponse.HttpError -> toErrorResult(response.httpStatusCode, response.error)
            // No status code or error body to report
            is ApiResponse.NetworkError -> Result.ParkingZonesAtLocationInfoError()
        }

    /**
     * Places whose conversion returns null are dropped, so the result may hold fewer entries than
     * the response or none.
     */
    private fun toSearchResult(response: SearchForPlacesResponse): Result<List<ParkingUpdateResult>> =
        Result.Success(
            response.places
                .mapNotNull { it.toSearchResult() }
        )
}
