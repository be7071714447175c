/*
 * Shrinks user storage to its last stored user by deleting everything and then saving that user
 * back.
 */
package account

import database.Storage
import user.UserDbo

class DeleteAllUsersExceptLastAction(
    private val userStorage: Storage<UserDbo, Long>
) {

    suspend fun deleteAllUsersExceptLast() {
        val users = userStorage.getAll()
        val userCount = users.size
        val lastUser = users.lastOrNull()

        // With zero or one user there is nothing to remove, so storage stays untouched.
        if (userCount <= 1 || lastUser == null) {
            return
        }

        userStorage.deleteAll()
        userStorage.save(lastUser)
    }
}
