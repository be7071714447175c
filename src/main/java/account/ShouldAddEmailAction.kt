/*
 * Reports whether the first stored user is flagged to add an email; it is false when no user is
 * stored.
 */
package account

import database.Storage
import user.UserDbo

class ShouldAddEmailAction(private val userStorage: Storage<UserDbo, Long>) {

    suspend fun shouldAddEmail(): Boolean {
        val user = userStorage.getAll().firstOrNull()
        return user != null && user.shouldAddEmail
    }
}
