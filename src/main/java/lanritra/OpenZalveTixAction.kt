/*
 * Opens a ZalveTix on the server for the locally stored user and, if that succeeds, records an
 * analytics event and downloads the payment accounts again into local storage. openZalveTix
 * authenticates with the stored credentials, sends the request and maps each of the three API
 * outcomes to an action Result. Only the success branch continues into onOpenZalveTixSuccess,
 * which calls refreshPaymentAccounts before it builds its result. HTTP and network errors are
 * passed to handleHttpError and handleNetworkError from BaseAction.
 */
package lanritra

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.ApiService
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.OpenZalveTix
import app.payment.storage.PaymentAccountDbo
import action.BaseAction
import action.Result
import database.Storage
import zalvetix.ZalveTix
import paymentaccount.dtoToStoredPaymentAccount
import se.drareto.client.android.network.dto.ZalveTixDto
import se.drareto.client.android.network.request.OpenZalveTixBody
import se.drareto.client.android.network.response.GetPaymentAccountsResponse
import user.UserDbo

class OpenZalveTixAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) : BaseAction<ZalveTix>() {
    private suspend fun onGetPaymentAccountsSuccess(
        response: GetPaymentAccountsResponse,
    ) {
        // Clearing first means the store holds exactly the server's list afterwards; an empty
        // paymentAccounts list leaves the store empty.
        paymentAccountStorage.clear()
        val paymentAccounts = response.paymentAccounts.map { paymentAccountDto ->
            dtoToStoredPaymentAccount(paymentAccountDto)
        }
        paymentAccountStorage.replaceAll(paymentAccounts)
    }

    private suspend fun onOpenZalveTixSuccess(
        zalveTixDto: ZalveTixDto,
        apiClient: ApiService,
    ): Result<ZalveTix> {
        analyticsTracker.trackEvent(OpenZalveTix)
        // This runs before the Success is built, and refreshPaymentAccounts returns Unit, so
        // whatever its error branches produce is discarded and a failed refresh still yields
        // Success for the opened ZalveTix.
        refreshPaymentAccounts(apiClient)
        return Result.Success(value = toZalveTix(zalveTixDto))
    }

    private suspend fun refreshPaymentAccounts(apiClient: ApiService) {
        when (val response = apiClient.getPaymentAccounts()) {
            is app.api.Result.HttpError -> {
                handleHttpError(httpStatusCode = response.httpStatusCode, error = response.error)
            }

            is app.api.Result.NetworkError -> {
                handleNetworkError()
            }

            is app.api.Result.Success -> {
                onGetPaymentAccountsSuccess(response = response.response)
            }
        }
    }

    suspend fun openZalveTix(
        name: String,
    ): Result<ZalveTix> {
        // Only the first stored user is used; with no stored user the call returns Failure without
        // any network request.
        val loggedInUser = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val apiClient = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = app.api.AuthUser(
                username = loggedInUser.username,
                password = loggedInUser.password,
            ),
        )
        // Each API outcome becomes a Result<ZalveTix>: HTTP and network errors go through
        // BaseAction's handlers, and success goes through onOpenZalveTixSuccess.
        return when (val response = apiClient.openZalveTix(
            body = OpenZalveTixBody(
                name = name,
            ),
        )) {
            is app.api.Result.HttpError -> {
                handleHttpError(httpStatusCode = response.httpStatusCode, error = response.error)
            }

            is app.api.Result.NetworkError -> {
                handleNetworkError()
            }

            is app.api.Result.Success -> {
                onOpenZalveTixSuccess(
                    zalveTixDto = response.response,
                    apiClient = apiClient,
                )
            }
        }
    }
}
