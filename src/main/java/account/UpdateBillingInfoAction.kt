/*
 * Sends billing details for the first stored user and turns the backend response into an
 * UpdateBillingInfoResult. The request body is built from BillingInfo, and the stored user
 * supplies the credentials and the account id for the request. A success is reduced to a welcome
 * message and two optional links.
 */
package account

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.register.BillingInfo
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.response.UpdateBillingInfoResponse
import user.UserDbo

class UpdateBillingInfoAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val httpClient: AuthRepository,
    private val userStorage: Storage<UserDbo, Long>,
    private val versionCode: String
) : BaseAction<UpdateBillingInfoResult>() {

    suspend fun updateBillingInfo(
        billingInfo: BillingInfo
    ): Result<UpdateBillingInfoResult> {
        val billingInfoBody = billingInfo.toBillingInfoBody()
        // No stored user means no credentials, so this returns Failure without making a request.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authUser = AuthUser(user.username, user.password)

        val result =
            httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser)
                .updateBillingInfo(user.id, billingInfoBody)

        return when (result) {
            is app.api.Result.Success -> toResult(result.response)
            is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    private fun toResult(
        response: UpdateBillingInfoResponse
    ): Result<UpdateBillingInfoResult> {
        // A missing welcome message becomes an empty string to fit the non-null field.
        val welcomeMessage = response.welcomeMessage ?: ""
        // Links are picked by rel. A null list or no match gives null, and with duplicates the
        // first match wins.
        val addCreditCardUrl = response.links?.find { it.rel == "credit-card" }?.href
        val changePaymentMethodUrl = response.links?.find { it.rel == "payment-method" }?.href
        return Result.Success(
            UpdateBillingInfoResult(
                welcomeMessage,
                addCreditCardUrl,
                changePaymentMethodUrl
            )
        )
    }
}
