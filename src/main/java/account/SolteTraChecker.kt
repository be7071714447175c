package account

import database.Storage
import user.UserDbo

class SolteTraChecker(private val userStorage: Storage<UserDbo, Long>) {

    /**
     * A new IsSolteTraAction is built on each call, so the answer always reflects current
     * storage.
     */
    suspend fun isSolteTra(): Boolean = IsSolteTraAction(userStorage).isSolteTra()
}
