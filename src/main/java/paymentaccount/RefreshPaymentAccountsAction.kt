/*
 * Refreshes payment accounts from the server for the first stored user and mirrors them into local
 * storage. refreshPaymentAccounts authenticates with that user's saved credentials and fetches the
 * accounts. On success, onGetPaymentAccountsSuccess replaces the stored accounts and builds the
 * returned data.
 */
package paymentaccount

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.api.ApiService
import app.api.Result
import app.debugsettings2.DebugSettings
import app.payment.storage.PaymentAccountDbo
import action.Result as ActionResult
import action.BaseAction
import database.Storage
import se.drareto.client.android.network.response.GetPaymentAccountsResponse
import user.UserDbo

class RefreshPaymentAccountsAction(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
  private val httpClient: AuthRepository,
  private val versionCode: String
) :
  BaseAction<RefreshPaymentAccountData>() {

  /**
   * With no stored user, no request is made and Failure is returned.
   */
  suspend fun refreshPaymentAccounts(): ActionResult<RefreshPaymentAccountData> =
    userStorage
      .getAll()
      .firstOrNull()?.let { userDbo ->
        val api: ApiService = httpClient.authenticate(
          coroutineDispatcher,
          debugPreferences,
          versionCode,
          AuthUser(
            username = userDbo.username,
            password = userDbo.password
          )
        )
        // HTTP errors go to handleHttpError with the status code and error, while network errors
        // become a plain Failure.
        when (val result = api.getPaymentAccounts()) {
          is Result.Success -> onGetPaymentAccountsSuccess(result.response)
          is Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
          is Result.NetworkError -> ActionResult.Failure()
        }
      } ?: ActionResult.Failure()

  private suspend fun onGetPaymentAccountsSuccess(response: GetPaymentAccountsResponse): ActionResult<RefreshPaymentAccountData> {
    // Clearing first means that accounts missing from the response do not stay in storage.
    paymentAccountStorage.run {
      // Replace any previously stored payment accounts with the new ones
      clear()
      store(response.paymentAccounts.map { dtoToStoredPaymentAccount(it) })
    }

    // The message is null when the response carries no metadata.
    val data = RefreshPaymentAccountData(
      paymentAccounts = response.paymentAccounts.map { dtoToPaymentAccount(it) },
      message = response.metadata?.displayMessage,
      availablePaymentAccounts = response.availablePaymentAccounts.map { it.toAvailablePaymentAccount() }
    )
    return ActionResult.Success(data)
  }
}
