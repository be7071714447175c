/*
 * Turns stop-parking assistance on only when the current user has Plus access and the Plus
 * preference is on.
 */
package errors

import account.AccountRepository
import app.plus.settings.PlusPreferences

class UserConfigurationImpl(
    private val accountRepository: AccountRepository,
    private val plusPreferences: PlusPreferences,
) : UserConfiguration {
    override suspend fun isStopParkingAssistanceEnabled(): Boolean {
        val account = accountRepository.getCurrentUser()
        // No current user, or a null or false hasAccessToPlus, gives false; the preference is read
        // only after access is confirmed.
        return account?.hasAccessToPlus == true && plusPreferences.isStopParkingEnabled
    }
}
