/*
 * Runs a place search for the first stored user and returns the matches as PlaceSearchResult
 * items. searchForPlaces authenticates with the stored credentials, or with none when storage is
 * empty. It passes the query, an optional location, the country3 value of the user's country
 * configuration and the user id. A success is converted through toSearchResult, while HTTP and
 * network errors go to handlers inherited from BaseAction.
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
import parkingzone.PlaceSearchResult
import se.drareto.client.android.network.response.SearchForPlacesResponse
import user.UserDbo

class SearchForPlacesAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val versionCode: String
) : BaseAction<List<PlaceSearchResult>>() {

    /**
     * A null location sends both latitude and longitude as null. The query string is passed
     * through unchanged, even when it is empty.
     */
    suspend fun searchForPlaces(query: String, location: LatLng?): Result<List<PlaceSearchResult>> =
        when (
            val response = userStorage.getAll()
                .firstOrNull()
                .let { user ->
                    user
                        ?.let { AuthUser(it.username, it.password) }
                        .let { httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, it) }
                        .searchForPlaces(
                            query,
                            location?.lat,
                            location?.lng,
                            currentCountryConfiguration.getConfiguration(user?.toAccount()).country.country3,
                            user?.id
                        )
                }
        ) {
            is ApiResponse.Success -> toSearchResult(response.response)
            is ApiResponse.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            // No status code or error body to report
            is ApiResponse.NetworkError -> handleNetworkError()
        }

    /**
     * Places whose toSearchResult conversion yields null are dropped, so three places with one
     * unconvertible give a Success with two results. If none convert, the result is still a
     * Success, with an empty list.
     */
    private fun toSearchResult(response: SearchForPlacesResponse): Result<List<PlaceSearchResult>> =
        Result.Success(
            response.places
                .mapNotNull { it.toSearchResult() }
        )
}
