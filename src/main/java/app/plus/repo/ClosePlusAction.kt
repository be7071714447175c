/*
 * Cancels the stored user's Plus plan on the backend and then resynchronises local state.
 * closePlus authenticates as the first stored user and calls closePlus with the given plan type.
 * Only on success does it mark the user NO_PLUS and reload payment accounts with the same
 * authenticated client, returning the server's display message.
 */
package app.plus.repo

import action.BaseAction
import action.Result
import app.api.ApiService
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import paymentaccount.dtoToStoredPaymentAccount
import paymentaccount.updateSelectedAccountIndexIfFamilyWasSelected
import se.drareto.client.android.network.response.GetPaymentAccountsResponse
import user.UserDbo

class ClosePlusAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingPreferences: SettingsStore,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<String>() {

    suspend fun closePlus(planType: String): Result<String> {
        // With no stored user it fails before authenticating.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val api = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(user.username, user.password)
        )
        // The HTTP and network branches return from closePlus directly, so only the success branch
        // yields a message.
        val message = when (val result = api.closePlus(user.id, planType)) {
            is app.api.Result.Success -> {
                val response = result.response
                // A missing metadata block or display message gives an empty string rather than
                // null.
                response.metadata?.displayMessage ?: ""
            }
            is app.api.Result.HttpError ->
                return handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError ->
                return handleNetworkError()
        }
        return onClosePlusSuccess(user, api, message)
    }

    private suspend fun onClosePlusSuccess(
        user: UserDbo,
        api: ApiService,
        message: String
    ): Result<String> {
        // Local status is updated first, and then accounts are reloaded with the already
        // authenticated api.
        userStorage.update(user.copy(plusStatus = "NO_PLUS"))
        refreshPaymentAccounts(api)
        return Result.Success(message)
    }

    private suspend fun onGetPaymentAccountsSuccess(response: GetPaymentAccountsResponse) {
        // Replaces the whole account cache: existing rows are cleared before the server's list is
        // converted and inserted.
        paymentAccountStorage.deleteAll()
        val records = response.paymentAccounts.map { dtoToStoredPaymentAccount(it) }
        paymentAccountStorage.insertAll(records)
        // Runs last, so it sees the newly inserted accounts rather than the deleted ones.
        updateSelectedAccountIndexIfFamilyWasSelected(paymentAccountStorage, parkingPreferences)
    }

    private suspend fun refreshPaymentAccounts(api: ApiService) {
        when (val result = api.getPaymentAccounts()) {
            is app.api.Result.Success ->
                onGetPaymentAccountsSuccess(result.response)
            is app.api.Result.HttpError ->
                handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }
}
