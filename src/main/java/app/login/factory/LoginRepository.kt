/*
 * Suspending login contract that logs in either with email and password or without credentials,
 * each returning a Result.
 */
package app.login.factory

import account.LoginResult
import action.Result

interface LoginRepository {
    suspend fun loginWithEmail(email: String, password: String): Result<LoginResult>
    suspend fun login(): Result<LoginResult>
}
