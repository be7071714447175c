/*
 * Counts as logged in whenever user storage holds at least one user.
 */
package account

import database.Storage
import user.UserDbo

class IsLoggedInAction(private val userStorage: Storage<UserDbo, Long>) {
    suspend fun isLoggedIn(): Boolean = userStorage.getAll().isNotEmpty()
}
