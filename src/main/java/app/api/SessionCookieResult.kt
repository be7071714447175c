/*
 * Sealed, so a when over it needs only the Success and Failure branches.
 */
package app.api

/**
 * Outcome of requestSessionCookie: the Set-Cookie value of the login response, or no response.
 */
sealed class SessionCookieResult {
    data class Success(val cookie: String) : SessionCookieResult()
    data object Failure : SessionCookieResult()
}
