/*
 * Checks whether the first stored user's converted account type equals AccountType.Express. No
 * user, or a null accountType, makes the comparison false.
 */
package account

import capabilities.AccountType
import database.Storage
import user.UserDbo

class IsSolteTraAction(private val userStorage: Storage<UserDbo, Long>) {

    suspend fun isSolteTra(): Boolean = isAccountType(AccountType.Express)

    private suspend fun isAccountType(accountType: AccountType): Boolean =
        userStorage.getAll().firstOrNull()?.accountType?.toAccountType() == accountType
}
