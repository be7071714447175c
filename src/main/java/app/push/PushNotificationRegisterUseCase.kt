/*
 * Sends a push token to the account repository on the injected dispatcher. It then switches to the
 * main thread and picks a success or failure branch from the result.
 */
package app.push

import account.AccountRepository
import action.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushNotificationRegisterUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val pushService: String,
    private val accountRepository: AccountRepository
) {
    private fun onTokenRegistered() {
    }

    private fun onTokenRegistrationFailed() {
    }

    fun registerPushToken(token : String) {
        // Each call creates a new scope that is kept nowhere, so nothing here cancels the
        // registration once it has started.
        CoroutineScope(coroutineDispatcher).launch {
            val result = accountRepository.registerForPushNotifications(
                pushService,
                token
            )

            withContext(Dispatchers.Main) {
                // Any result other than Result.Success goes to the failure branch.
                if(result is Result.Success) {
                    onTokenRegistered()
                } else {
                    onTokenRegistrationFailed()
                }
            }
        }
    }
}
