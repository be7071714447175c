/*
 * Implements the verification repository by handing each call to a new action object. Each action
 * is built from the same five constructor dependencies. The repository keeps no other state, so
 * every initiate or status request reads the stored user again and authenticates again inside the
 * action.
 */
package paymentmethod.verification

import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import action.Result
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class PaymentMethodVerificationRepositoryImpl(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val httpClient: AuthRepository,
  private val versionCode: String
) : PaymentMethodVerificationRepository {

  override suspend fun initiateBankId(
    authenticationStep: AuthenticationStep
  ): Result<BankIDInitiateResult> =
    InitiateBankIDAction(
      coroutineDispatcher,
      debugPreferences,
      userStorage,
      httpClient,
      versionCode
    ).initiateBankID(authenticationStep)

  /**
   * The authenticationId is expected to come from an earlier initiateBankId result.
   */
  override suspend fun getStatusForBankId(
    authenticationId: String
  ): Result<BankIDStatusResult> =
    GetStatusForBankIDAction(
      coroutineDispatcher,
      debugPreferences,
      userStorage,
      httpClient,
      versionCode
    ).getStatusForBankID(authenticationId)
}
