/*
 * Requests a session cookie with the credentials of the first stored user against the configured
 * base URL. The outcome is mapped to Result, with the cookie string on success.
 */
package account

import action.Result
import app.api.SessionCookieResult
import app.api.requestSessionCookie
import app.config.ServerConfig
import database.Storage
import user.UserDbo

class GetCookieAction(
    private val userStorage: Storage<UserDbo, Long>,
    private val urlRepository: ServerConfig,
) {
    suspend fun getCookieForUser(isV2: Boolean): Result<String> {
        // Only the first stored user counts. An empty storage yields Failure without sending any
        // request.
        val user = userStorage.getAll().firstOrNull()
        val urlBase = urlRepository.baseUrl
        return if (user != null) {
            // isV2 is passed through unchanged to requestSessionCookie.
            when (val result = requestSessionCookie(isV2, urlBase, user.username, user.password)) {
                is SessionCookieResult.Success -> Result.Success(result.cookie)
                is SessionCookieResult.Failure -> Result.Failure()
            }
        } else Result.Failure()
    }
}
