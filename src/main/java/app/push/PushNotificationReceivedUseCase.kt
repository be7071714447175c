package app.push

import app.login.factory.LoginRepository
import app.notification.schedule.NotificationScheduler
import action.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushNotificationReceivedUseCase constructor(
    private val callback: PushCallback,
    private val notificationScheduler: NotificationScheduler,
    private val loginUseCase: LoginRepository
) {
    private fun notifyCallback() = callback.onRefresh()

    private fun refreshDataFromLogin() {

        // A fresh scope is created per notification and never cancelled, so the login may outlive
        // the caller.
        CoroutineScope(Dispatchers.IO).launch {
            val result = loginUseCase.login()

            // The callback is always invoked on the main thread and only after a successful login;
            // failures are dropped silently.
            withContext(Dispatchers.Main) {
                if (result is Result.Success) {
                    notifyCallback()
                }
            }
        }
    }

    fun handleNotification(context : String?, type: String?, title : String, body : String) {

        // The notification is shown before the refresh starts, so it appears even if the later
        // login fails.
        // A push names its channel only by id, so the id also serves as the channel name.
        notificationScheduler.showNotification(
            title = title,
            contentText = body,
            channelId = type ?: "push",
            channelName = type ?: "push"
        )

        refreshDataFromLogin()
    }
}
