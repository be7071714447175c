/*
 * Returns true only when storage holds two or more users; zero or one gives false.
 */
package account

import database.Storage
import user.UserDbo

class HasMoreThanOneUserAction(private val userStorage: Storage<UserDbo, Long>) {

    suspend fun hasMoreThanOneUser(): Boolean = userStorage.getAll().size > 1
}
