/*
 * Replaces the username and password in the first stored user record and returns the updated User.
 */
package account

import database.Storage
import app.user.User
import user.UserDbo

class UpdateCredentialsAction(
  private val userStorage: Storage<UserDbo, Long>
) {
  suspend fun updateCredentials(
    username: String,
    password: String,
  ): User? {
    // Returns null without writing anything when no user is stored.
    val oldCredentials: UserDbo = userStorage.getAll().firstOrNull() ?: return null
    val newCredentials = oldCredentials.copy(username = username, password = password)
    userStorage.update(newCredentials)
    return newCredentials.toAccount()
  }
}
