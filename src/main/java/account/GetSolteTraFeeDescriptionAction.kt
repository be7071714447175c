/*
 * Fetches a fee description text for the country resolved from the current user. It reads the
 * first stored user, which may be absent, and asks CountryConfigurationProvider for the matching
 * configuration. It then sends the request through a client that authenticate builds on each call.
 * Success unwraps the response's description, while HTTP and network errors are handed to the
 * inherited BaseAction handlers.
 */
package account

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import app.countries.CountryConfigurationProvider
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.response.GetSolteTraFeeDescriptionResponse
import user.UserDbo

class GetSolteTraFeeDescriptionAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val userStorage: Storage<UserDbo, Long>,
    private val debugPreferences: DebugSettings,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<String>() {

    suspend fun getSolteTraFeeDescription(): Result<String> {
        // account is null when no user is stored, and getConfiguration is then called with null.
        val account = userStorage.getAll().firstOrNull()?.toAccount()
        val country = currentCountryConfiguration.getConfiguration(account)
        // The request key is the resolved country's two-letter code.
        val requestKey = country.country.country3
        // authenticate receives the dispatcher, debug settings and versionCode on every call, so
        // nothing from an earlier request is reused here.
        val result = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode)
            .getSolteTraFeeDescription(requestKey)
        // The when is the return value and has no else branch, so it must cover all three result
        // kinds.
        return when (result) {
            is app.api.Result.Success -> result.response.toResult()
            is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    /**
     * Wraps only the response's description in Success; the response's other fields are dropped.
     */
    private fun GetSolteTraFeeDescriptionResponse.toResult(): Result<String> =
        Result.Success(description)
}
