/*
 * Sends a PayPal nonce to the backend as the first stored user. On success it replaces the locally
 * stored direct payment methods with the ones in the response and returns them as the result. HTTP
 * and network failures go to handleHttpError or handleNetworkError instead, and local storage is
 * left untouched.
 */
package directpayment

import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result as ApiResult
import app.debugsettings2.DebugSettings
import app.directpayment.DirectPaymentMethodDbo
import app.directpayment3.GetDirectPaymentMethodsResult
import action.BaseAction
import action.Result
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.request.DirectPaymentNonceBody
import se.drareto.client.android.network.response.GetDirectPaymentMethodsResponse
import user.UserDbo

class SetDirectPaymentNonceAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val userStorage: Storage<UserDbo, Long>,
    private val debugPreferences: DebugSettings,
    private val directPaymentMethodStorage: Storage<DirectPaymentMethodDbo, String>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<GetDirectPaymentMethodsResult>() {

    /**
     * Builds the nonce body from the literal "PayPal", the caller's nonce and the Paypal provider
     * label.
     */
    suspend fun setPayPalNonce(nonce: String): Result<GetDirectPaymentMethodsResult> {
        return setDirectPaymentNonce(DirectPaymentNonceBody("PayPal", nonce, DirectPaymentProvider.Paypal.label))
    }

    private suspend fun setDirectPaymentNonce(nonceBody: DirectPaymentNonceBody): Result<GetDirectPaymentMethodsResult> {
        // Only the first stored user is used; with no stored user it fails at once and makes no
        // network call.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authUser = AuthUser(user.username, user.password)

        // Authentication runs again on every call, using the current debug settings and version
        // code.
        val al = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser)

        // Only a success response changes local state; an HTTP error passes on its status code and
        // error body.
        return when (val response = al.getDirectPaymentMethodsByNonce(nonceBody)) {
            is ApiResult.Success -> handleSetDirectPaymentMethodNonceSuccess(response.response)
            is ApiResult.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is ApiResult.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun handleSetDirectPaymentMethodNonceSuccess(response: GetDirectPaymentMethodsResponse): Result<GetDirectPaymentMethodsResult> {
        // Storing happens before the Success is returned, so anything reading storage after this
        // call sees the new list.
        storeDirectPaymentMethods(
            response.directPaymentMethods.toLocalPaymentMethods()
        )
        return Result.Success(response.toPaymentMethodsInfo())
    }

    private suspend fun storeDirectPaymentMethods(directPaymentMethods: List<DirectPaymentMethodDbo>) {
        // Clearing first means methods missing from the response are dropped rather than kept
        // beside the new ones.
        directPaymentMethodStorage.clear()
        directPaymentMethodStorage.store(directPaymentMethods)
    }
}
