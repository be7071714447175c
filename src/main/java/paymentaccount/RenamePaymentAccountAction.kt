/*
 * Renames a payment account on the server and then copies the new name into the local payment
 * account store. The call signs in with the stored user's credentials and maps each server result
 * variant to an action result. Local storage is written only when the server reports success.
 */
package paymentaccount

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.payment.ext.PaymentAccountId
import app.payment.storage.PaymentAccountDbo
import action.BaseAction
import action.Result
import database.Storage
import user.UserDbo

class RenamePaymentAccountAction(private val coroutineDispatcher: CoroutineDispatcher,
                                 private val debugPreferences: DebugSettings,
                                 private val userStorage: Storage<UserDbo, Long>,
                                 private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
                                 private val httpClient: AuthRepository,
                                 private val versionCode: String) : BaseAction<Unit>() {

  suspend fun renamePaymentAccount(accountId: String,
                                   name: String): Result<Unit> {
    // Only the first stored user is used. With no stored user, the action fails at once and makes
    // no network call.
    val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
    val authUser = AuthUser(user.username, user.password)
    val api = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser)
    val accountIdString = accountId
    // Only the Success branch touches local storage. HTTP and network failures go to the base
    // action's handlers and leave the local record unchanged.
    return when (val result = api.renamePaymentAccount(accountIdString, name)) {
      is app.api.Result.Success -> onRenamePaymentAccountSuccess(accountId, name)
      is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
      is app.api.Result.NetworkError -> handleNetworkError()
    }
  }

  private suspend fun onRenamePaymentAccountSuccess(accountId: String,
                                                    name: String): Result<Unit> {
    val accountIdString = accountId
    // If no local record exists for the id, nothing is written, but the result is still Success
    // because the server rename already went through.
    paymentAccountStorage.get(accountIdString)?.let {
      val updatedPaymentAccountRecord = it.copy(name = name)
      paymentAccountStorage.put(updatedPaymentAccountRecord)
    }
    return Result.Success(Unit)
  }
}
