/*
 * Gets a payment-provider access token by signing in with the first stored user's credentials and
 * then asking the authenticated API for a token of the provider's type. The network result is
 * mapped to the action's Result, and the BaseAction error handlers produce the failure cases.
 */
package directpayment

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.directpayment3.AccessToken
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.AccessTokenDto
import se.drareto.client.android.network.request.GenerateAccessTokenBody
import user.UserDbo

class GenerateAccessTokenAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val userStorage: Storage<UserDbo, Long>,
    private val debugPreferences: DebugSettings,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<AccessToken>() {

    /**
     * Needs a stored user before any network call is made.
     */
    private suspend fun generateAccessToken(
        type: DirectPaymentProvider
    ): Result<AccessToken> {
        // Only the first stored user is used. Empty storage yields Result.Failure with no request
        // sent.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authApi = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            AuthUser(
                user.username,
                user.password
            )
        )
        // The provider's label selects which token type the server generates.
        val result = authApi.generateAccessToken(GenerateAccessTokenBody(type.label))
        // A success maps the DTO to an AccessToken. HTTP errors pass their status code and error
        // to handleHttpError, and network errors go to handleNetworkError.
        return when (result) {
            is app.api.Result.Success -> {
                mapAccessTokenToResult(result.response)
            }
            is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    private fun mapAccessTokenToResult(accessTokenDto: AccessTokenDto): Result<AccessToken> {
        return Result.Success(accessTokenDto.toAccessToken())
    }

    /**
     * The only public entry point, which fixes the provider to Paypal.
     */
    suspend fun generateAccessTokenForPaypal(): Result<AccessToken> {
        return generateAccessToken(DirectPaymentProvider.Paypal)
    }
}
