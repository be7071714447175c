/*
 * Registers an account through an authenticated HTTP client. The request carries two separately
 * generated identifiers and the current country's country3 code. On success, the stored user and
 * payment accounts are replaced with those from the response, and the result holds the credit-card
 * link. HTTP and network failures go to the base action's handlers and touch no storage.
 */
package soltetra

import account.fromExpressRegisterResponse
import app.api.AuthRepository
import action.BaseAction
import action.Result
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import app.payment.storage.PaymentAccountDbo
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import paymentaccount.dtoToStoredPaymentAccount
import se.drareto.client.android.network.request.RegisterSolteTraBody
import se.drareto.client.android.network.response.RegisterSolteTraResponse
import user.UserDbo

class RegisterSolteTraAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val httpClient: AuthRepository,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val uuidGenerator: UuidGenerator,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val versionCode: String
) : BaseAction<RegisterSolteTraResult?>() {

    suspend fun registerSolteTra(): Result<RegisterSolteTraResult?> {
        val client = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode)
        // These are two separate generate calls, so the user token and the device id differ. Only
        // the device id is kept afterwards, for the stored user.
        val userToken = uuidGenerator.generate()
        val deviceId = uuidGenerator.generate()
        // Null is passed to getConfiguration, so the provider alone decides which configuration is
        // current.
        val countryCode = currentCountryConfiguration.getConfiguration(null)
            .country.country3
        val body = RegisterSolteTraBody(userToken, deviceId, countryCode)

        return when (val result = client.registerSolteTra(body)) {
            is app.api.Result.Success -> {
                onRegisterSuccess(result.response, deviceId)
            }
            is app.api.Result.HttpError -> {
                handleHttpError(result.httpStatusCode, result.error)
            }
            is app.api.Result.NetworkError -> {
                handleNetworkError()
            }
        }
    }

    private suspend fun onRegisterSuccess(
        registerResponse: RegisterSolteTraResponse,
        deviceId: String
    ): Result<RegisterSolteTraResult?> {
        // The device id sent in the request is saved with the user, so the local record matches
        // what was registered.
        storeUser(registerResponse, deviceId)
        storePaymentAccounts(registerResponse)

        val result = RegisterSolteTraResult(
            addCreditCardUrl = registerResponse.getCreditCardUrl()
        )

        return Result.Success(result)
    }

    private suspend fun storePaymentAccounts(registerResponse: RegisterSolteTraResponse) {
        // Clearing before saving makes the stored accounts exactly those in the response. An empty
        // list leaves no accounts stored.
        paymentAccountStorage.clear()
        val dbo = registerResponse.paymentAccounts.map { dtoToStoredPaymentAccount(it) }
        paymentAccountStorage.save(dbo)
    }

    private suspend fun storeUser(
        registerResponse: RegisterSolteTraResponse,
        deviceId: String
    ) {
        userStorage.clear()
        val user = fromExpressRegisterResponse(registerResponse, deviceId)
        userStorage.save(user)
    }

    /**
     * Takes the first link whose rel is "credit-card". A null link list or no matching link yields
     * null.
     */
    private fun RegisterSolteTraResponse.getCreditCardUrl(): String? = links?.find {
        it.rel == "credit-card"
    }
        ?.href
}
