/*
 * Fetches the direct payment methods for the user's country from the server and caches them in
 * local storage. getPaymentMethods takes the first stored user, resolves that user's country
 * configuration to get the code sent with the request, and authenticates. It then calls the API
 * and branches on the result. On success the methods replace the cache before the mapped info is
 * returned, while HTTP and network errors go to the BaseAction handlers.
 */
package directpayment

import account.toAccount
import action.BaseAction
import action.Result
import app.api.Result.HttpError
import app.api.Result.NetworkError
import app.api.Result.Success as SuccessResult
import app.api.AuthRepository
import app.api.AuthUser
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import app.directpayment.DirectPaymentMethodDbo
import app.directpayment3.GetDirectPaymentMethodsResult
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.response.GetDirectPaymentMethodsResponse
import user.UserDbo

internal class GetPaymentMethodsAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val userStorage: Storage<UserDbo, Long>,
    private val debugPreferences: DebugSettings,
    private val directPaymentMethodStorage: Storage<DirectPaymentMethodDbo, String>,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val versionCode: String,
) : BaseAction<GetDirectPaymentMethodsResult>() {

    suspend fun getPaymentMethods(): Result<GetDirectPaymentMethodsResult> {
        // Only the first stored user is used; when none exists, account is null and the
        // configuration provider is asked with null.
        val userDbo = userStorage.getAll().firstOrNull()
        val account = userDbo?.toAccount()
        val countryConfiguration = currentCountryConfiguration.getConfiguration(account)
        val token = countryConfiguration.country.country3

        // Authenticate with the stored user's credentials when one exists, otherwise anonymously
        val api = userDbo
            ?.let {
                AuthUser(
                    username = it.username,
                    password = it.password
                )
            }
            ?.let { authUser ->
                httpClient.authenticate(
                    coroutineDispatcher,
                    debugPreferences,
                    versionCode,
                    authUser
                )
            }
            ?: httpClient.authenticate(
                coroutineDispatcher,
                debugPreferences,
                versionCode
            )

        // An HTTP error passes both its status code and error body to the base handler, while a
        // network error carries nothing further.
        return when (val result = api.getDirectPaymentMethods(token)) {
            is SuccessResult -> onGetDirectPaymentMethodsSuccess(result.response)

            is HttpError -> handleHttpError(
                httpStatusCode = result.httpStatusCode,
                error = result.error
            )

            is NetworkError -> handleNetworkError()
        }
    }

    private suspend fun onGetDirectPaymentMethodsSuccess(response: GetDirectPaymentMethodsResponse): Result<GetDirectPaymentMethodsResult> {
        // The cache is written before the success result is returned, so readers of the storage
        // see the new list once this call completes.
        val directPaymentMethods = response.directPaymentMethods.toLocalPaymentMethods()
        storeDirectPaymentMethods(directPaymentMethods = directPaymentMethods)
        return Result.Success(
            response.toPaymentMethodsInfo()
        )
    }

    private suspend fun storeDirectPaymentMethods(directPaymentMethods: List<DirectPaymentMethodDbo>) {
        // Clearing before saving leaves exactly the latest response's methods, so ones the server
        // stopped returning vanish, and an empty response empties the store.
        directPaymentMethodStorage.clear()
        directPaymentMethodStorage.save(directPaymentMethods)
    }
}
