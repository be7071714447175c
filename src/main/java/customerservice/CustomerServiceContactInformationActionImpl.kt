/*
 * Fulfils the contact-information contract by holding the injected dependencies and, on each call,
 * building a GetCustomerServiceContactInformationAction from them and returning its result.
 * Nothing is carried between calls except the injected collaborators.
 */
package customerservice

import action.Result as ActionResult
import app.api.AuthRepository
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import customerservice.model.ContactInformation
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class CustomerServiceContactInformationActionImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val userStorage: Storage<UserDbo, Long>,
    private val debugPreferences: DebugSettings,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val versionCode: String
) : CustomerServiceContactInformationAction {
    override suspend fun getContactInformation(): ActionResult<ContactInformation> {
        // A new action is built for each call, so each request starts from a fresh instance.
        val action = GetCustomerServiceContactInformationAction(
            coroutineDispatcher = coroutineDispatcher,
            userStorage = userStorage,
            debugPreferences = debugPreferences,
            httpClient = httpClient,
            currentCountryConfiguration = currentCountryConfiguration,
            versionCode = versionCode
        )
        // The result, whether success or error, is returned unchanged.
        return action.getCustomerServiceContactInformation()
    }
}
