/*
 * Loads the cities used for clustering from the server and turns them into Cluster values.
 * getClusterCities reads the first stored user and authenticates the repository with that user's
 * credentials. It then takes the country from the current configuration for that user's account,
 * requests the cities and converts the API result into this action's Result type.
 */
package app.parkingzone2

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import account.toAccount
import parkingzone.Cluster
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.ClusterCityDto
import user.UserDbo

internal class GetClusterCitiesAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val versionCode: String
) : BaseAction<List<Cluster>>() {

    suspend fun getClusterCities(): Result<List<Cluster>> {
        // Only the first stored user is used. When none is stored, authUser, the account and
        // userId are all passed as null.
        val user = userStorage
            .getAll()
            .firstOrNull()
        val authUser = user?.let { AuthUser(username = it.username, password = it.password) }

        val authenticatedHttpClient = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = authUser
        )
        val countryCode = currentCountryConfiguration.getConfiguration(user?.toAccount())
            .country
            .country3
        return authenticatedHttpClient
            .getCitiesForClustering(
                countryAlpha2Code = countryCode,
                userId = user?.id,
            )
            .run {
                // Success maps every DTO, HTTP errors go to the inherited handleHttpError, and
                // network errors become a Failure with no details.
                when (this) {
                    is app.api.Result.Success -> mapClusters(response)
                    is app.api.Result.HttpError -> handleHttpError(httpStatusCode, error)
                    is app.api.Result.NetworkError -> Result.Failure()
                }
            }
    }

    /**
     * Keeps the server's order and count, so an empty list gives a Success holding an empty list.
     */
    private fun mapClusters(list: List<ClusterCityDto>): Result<List<Cluster>> = Result.Success(
        list.map { clusterCity ->
            clusterCity.toCluster()
        }
    )
}
