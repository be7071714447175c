/*
 * Receives Firebase Cloud Messaging messages and token refreshes and hands each to a use case
 * built fresh for that call. Each message goes first to the notification path, which acts only
 * when both title and body are present, and then to the data path, which dispatches on the data
 * "type" value to the anpr or EV charging handlers and ignores any other or missing type. The
 * service passes itself into the use cases as callback and event listener, and turns each event
 * into a broadcast limited to this app's package. No state is kept between messages.
 */
package se.drareto.client.android.base.feature.push

import android.content.Intent
import app.events.AppEvent
import app.events.EventListener
import app.events.ParkingDidChangeEvent
import app.factory.createGateway
import app.factory.createReceiverRegistry
import app.platform.AppIdProvider
import app.platform.PackageInfoReader
import app.push.PushCallback
import app.push.createReceivedUseCase
import app.push.createRegisterUseCase
import app.evcharging.createPriraVanPushReceivedUseCase
import anpr.AutomaticNumberPlateRecognitionPushReceivedUseCase
import anpr.createUseCase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PushNotificationMessagingService : FirebaseMessagingService(), PushCallback, EventListener {

    private fun handleDataMessage(message: RemoteMessage) {
        val data = message.data
        val type = data["type"]
        logDebug("NotificationWithDataType - data: $data")

        // With no else branch, a missing or unmatched type does nothing.
        when (type) {
            PARKING_CANCELLED -> handleParkingCancelled(data)
            PARKING_STOPPED -> handleParkingStopped(data)
            EV_CHARGING_STATUS_UPDATE -> handleEvChargingStatusUpdate(data)
        }
    }

    private fun handleNotificationMessage(message: RemoteMessage) {
        message.notification?.let { notification ->
            val tag = notification.tag
            val channelId = notification.channelId
            val title = notification.title
            val body = notification.body
            logDebug("NotificationWithNotificationType - tag: $tag, channelId: $channelId, title: $title, body: $body")

            // If the title or the body is null, the notification is only logged and nothing else
            // is done.
            if (title != null && body != null) {
                val notificationScheduler = createReceiverRegistry(applicationContext)
                val parkingResultCallback = createGateway(applicationContext)
                val appVersionCode = PackageInfoReader.getVersionCode(applicationContext).toString()
                // The service itself is passed twice, once in each of two callback positions.
                val receivedUseCase = createReceivedUseCase(applicationContext, this, notificationScheduler, parkingResultCallback, this, appVersionCode)
                receivedUseCase.handleNotification(tag, channelId, title, body)
            }
        }
    }

    // Logging is disabled; messages are discarded.
    @Suppress("UNUSED_PARAMETER")
    private fun logDebug(message: String) {
    }

    /**
     * A getter rather than a stored value, so each access builds a new use case with a new
     * receiver registry.
     */
    private val anprHandler: AutomaticNumberPlateRecognitionPushReceivedUseCase
        get() {
            val notificationScheduler = createReceiverRegistry(applicationContext)
            val appVersionCode = PackageInfoReader.getVersionCode(applicationContext).toString()
            return createUseCase(applicationContext, notificationScheduler, this, appVersionCode)
        }

    private fun handleParkingCancelled(data: Map<String, String>) {
        // Cancelled parking goes to onPushReceived, while stopped parking goes to
        // onPushReceivedAlternate on a separate instance.
        anprHandler.onPushReceived(data)
    }

    private fun handleParkingStopped(data: Map<String, String>) {
        anprHandler.onPushReceivedAlternate(data)
    }

    private fun handleEvChargingStatusUpdate(data: Map<String, String>) {
        val notificationScheduler = createReceiverRegistry(applicationContext)
        val appVersionCode = PackageInfoReader.getVersionCode(applicationContext).toString()
        // Built anew on every EV charging message, in the same way as the anpr handler.
        val pushReceivedUseCase = createPriraVanPushReceivedUseCase(applicationContext, this, notificationScheduler, appVersionCode)
        pushReceivedUseCase.onPushReceived(data)
    }

    override fun onEvent(event: AppEvent) {
        // The event name becomes the intent action, and setPackage limits delivery to receivers
        // inside this app.
        val intent = Intent(event.name)
        intent.setPackage(AppIdProvider.getApplicationId())
        sendBroadcast(intent)
    }

    override fun onRefresh() {
        // Every refresh is turned into a ParkingDidChangeEvent broadcast.
        onEvent(ParkingDidChangeEvent)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // The notification path runs before the data path, so a message carrying both is handled
        // by both.
        handleNotificationMessage(message)
        handleDataMessage(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val appVersionCode = PackageInfoReader.getVersionCode(applicationContext).toString()
        // Registers the new token, tagged with the platform name and the current version code.
        val registerUseCase = createRegisterUseCase(applicationContext, PLATFORM_NAME, appVersionCode)
        registerUseCase.registerPushToken(token)
    }

    companion object {

        private const val PLATFORM_NAME = "Firebase"

        /**
         * Type values are matched exactly against the data message's "type" entry.
         */
        private const val PARKING_CANCELLED = "urn:drareto:parking:anpr:parkingcancelled"

        private const val PARKING_STOPPED = "urn:drareto:parking:anpr:parkingstopped"

        private const val EV_CHARGING_STATUS_UPDATE = "urn:drareto:parking:evcharging:statusupdate"

    }

}
