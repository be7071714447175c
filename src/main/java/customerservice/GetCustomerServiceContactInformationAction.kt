/*
 * Finds the country from the first stored user's account, authenticates an API client, requests
 * contact information for that country and maps the response into an action result. A success is
 * mapped into model objects, and HTTP and network failures go to the shared error handlers.
 */
package customerservice

import account.toAccount
import action.Result as ActionResult
import action.BaseAction
import app.api.AuthRepository
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import customerservice.model.ContactInformation
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class GetCustomerServiceContactInformationAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val userStorage: Storage<UserDbo, Long>,
    private val debugPreferences: DebugSettings,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val versionCode: String
) : BaseAction<ContactInformation>() {

    suspend fun getCustomerServiceContactInformation(): ActionResult<ContactInformation> {
        // Only the first stored user counts; if there is none, the account is null and the
        // configuration lookup receives null.
        val account = userStorage.getAll().firstOrNull()?.toAccount()
        val configProvider = currentCountryConfiguration.getConfiguration(account)
        val countryCode = configProvider.country.locale.country
        // Authentication runs before the request, and the client that sends the request comes from
        // it.
        val client = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode)
        return when (val response = client.getCustomerServiceContactInformation(countryCode)) {
            is app.api.Result.Success -> ActionResult.Success(response.response.toContactInformation())
            is app.api.Result.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }
}
