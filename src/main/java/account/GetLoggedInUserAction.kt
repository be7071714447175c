/*
 * Returns the first stored user converted with toAccount, or null when storage is empty.
 */
package account

import app.user.User
import database.Storage
import user.UserDbo

class GetLoggedInUserAction(private val userStorage: Storage<UserDbo, Long>) {
    suspend fun getLoggedInUser(): User? = userStorage.getAll()
        .firstOrNull()
        ?.toAccount()
}
