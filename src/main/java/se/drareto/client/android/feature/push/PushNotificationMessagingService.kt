/*
 * Handles Firebase Cloud Messaging callbacks. Incoming messages with a notification payload pass
 * title, body, click action and tag to a PushManager built around a fresh SyncManager. New
 * registration tokens go, labelled "Firebase", to a PushUtil built on the API client from
 * ServiceManager.
 */
package se.drareto.client.android.feature.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import se.drareto.client.android.b.e.c as PushManager
import se.drareto.client.android.b.g.g0.b as SyncManager
import se.drareto.client.android.common.service.DraretoApi
import se.drareto.client.android.common.service.c as ServiceManager
import se.drareto.client.android.feature.push.a as PushUtil

class PushNotificationMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Data-only messages carry no notification and are ignored here.
        message.notification?.let { notification ->
            val title  = notification.title
            val body   = notification.body
            val action = notification.clickAction
            val tag    = notification.tag

            // Only click action and tag are required; a null title or body is passed on as it is.
            if (action != null && tag != null) {
                val syncManager = SyncManager()
                val pushManager = PushManager(applicationContext, syncManager)

                pushManager.K(title, body, action, tag)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        val context    = applicationContext
        // A new API client and PushUtil are built on every token refresh rather than kept between
        // calls.
        val api: DraretoApi = ServiceManager.b(context)
        val pushUtil   = PushUtil(api)

        pushUtil.e("Firebase", token)
    }
}
