/*
 * Starts a payment method verification for a given authentication step and returns the identifiers
 * needed to follow it. It reads the first stored user, authenticates the HTTP client with those
 * credentials and sends the step's key to the initiation endpoint. The API result becomes the
 * action Result: success is mapped through toBankIdInitiateResult, and failures go to the
 * inherited HTTP and network error handlers.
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

class InitiateBankIDAction(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val httpClient: AuthRepository,
  private val versionCode: String
) : BaseAction<BankIDInitiateResult>() {

  suspend fun initiateBankID(
    authenticationStep: AuthenticationStep
  ): Result<BankIDInitiateResult> {
    // Without a stored user there is nothing to authenticate with
    val user = userStorage.all().firstOrNull() ?: return Result.Failure()
    val authHttpClient = httpClient.authenticate(
      coroutineDispatcher,
      debugPreferences,
      versionCode,
      AuthUser(username = user.username, password = user.password)
    )
    // For AuthenticatePaymentMethodInvoice the key sent is "AUTHENTICATE_PAYMENT_METHOD_INVOICE".
    return when (val it = authHttpClient.initiatePaymentMethodVerification(authenticationStep.key)) {
      is app.api.Result.Success -> Result.Success(it.response.toBankIdInitiateResult())
      is app.api.Result.HttpError -> handleHttpError(it.httpStatusCode, it.error)
      is app.api.Result.NetworkError -> handleNetworkError()
    }
  }
}
