/*
 * Fetches the current status of a payment method verification, identified by the authentication id
 * from initiation. It takes the first stored user and authenticates the HTTP client with that
 * user's username and password. It then calls the status endpoint and turns the API result into
 * the action Result. Success is mapped through toBankIdStatusResult, and HTTP and network errors
 * go to the BaseAction handlers.
 */
package paymentmethod.verification

import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import action.BaseAction
import action.Result
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class GetStatusForBankIDAction(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val httpClient: AuthRepository,
  private val versionCode: String
) : BaseAction<BankIDStatusResult>() {

  suspend fun getStatusForBankID(
    authenticationId: String
  ): Result<BankIDStatusResult> {
    // Without a stored user there is nothing to authenticate with
    val user = userStorage.all().firstOrNull() ?: return Result.Failure()
    // A new authenticated client is built on every call, so stored credentials are read again each
    // time.
    val authHttpClient = httpClient.authenticate(
      coroutineDispatcher,
      debugPreferences,
      versionCode,
      AuthUser(username = user.username, password = user.password)
    )
    return when (val it = authHttpClient.getStatusForPaymentMethodVerification(authenticationId)) {
      is app.api.Result.Success -> Result.Success(it.response.toBankIdStatusResult())
      is app.api.Result.HttpError -> handleHttpError(it.httpStatusCode, it.error)
      is app.api.Result.NetworkError -> handleNetworkError()
    }
  }
}
