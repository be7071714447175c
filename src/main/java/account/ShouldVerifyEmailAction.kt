/*
 * Reports whether the first stored user must verify their email; it is false when no user is
 * stored.
 */
package account

import database.Storage
import user.UserDbo

class ShouldVerifyEmailAction(private val userStorage: Storage<UserDbo, Long>) {

    suspend fun shouldVerifyEmail(): Boolean {
        val user = userStorage.getAll().firstOrNull()
        return user != null && user.shouldVerifyEmail
    }
}
