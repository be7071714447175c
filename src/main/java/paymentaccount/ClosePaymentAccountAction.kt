/*
 * Closes a payment account on the server for the first stored user and, on success, deletes it
 * from local storage. closePaymentAccount authenticates a client with that user's credentials and
 * sends the close request using the account's raw id. HTTP failures go to handleHttpError and
 * network failures go to handleNetworkError.
 */
package paymentaccount

import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result as ApiResult
import app.debugsettings2.DebugSettings
import app.payment.ext.PaymentAccountId
import app.payment.storage.PaymentAccountDbo
import action.BaseAction
import action.Result
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class ClosePaymentAccountAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<Unit>() {

    suspend fun closePaymentAccount(id: PaymentAccountId): Result<Unit> {
        // When no user is stored, this returns Failure without sending any request.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()

        val http = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(user.username, user.password)
        )

        return when (val result = http.closePaymentAccount(id.id)) {
            is ApiResult.Success -> onClosePaymentAccountSuccess(id)
            is ApiResult.HttpError -> handleHttpError(
                result.httpStatusCode,
                result.error
            )
            ApiResult.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun onClosePaymentAccountSuccess(id: PaymentAccountId): Result<Unit> {
        // Local deletion happens only after the server confirms the close, so a failed close keeps
        // the account in storage.
        paymentAccountStorage.delete(id.id)
        return Result.Success(Unit)
    }
}
