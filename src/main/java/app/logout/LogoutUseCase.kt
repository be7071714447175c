/*
 * Suspending logout contract taking an optional push token, returning Result.
 */
package app.logout

import action.Result

interface LogoutUseCase {

    suspend fun logout(pushToken: String?): Result<Unit>
}
