/*
 * Builds the parking NotificationScheduler as a ParkingNotifier, adding a clock and a base store
 * made from the context to the caller's application id, base activity class and receiver classes.
 */
package parking.notifications

import android.content.Context
import app.notification.schedule.NotificationScheduler
import app.notification.schedule.ParkingNotifier
import app.storage.createBaseStore
import time.createClock

object ParkingNotificationFactory {

    fun create(applicationContext: Context,
               applicationId: String,
               baseActivityClass: Class<*>,
               extendCyraToReceiver: Class<*>,
               stopCyraToReceiver: Class<*>,
               stopPriraVanReceiver: Class<*>,
               cyraToReminder1Receiver: Class<*>,
               cyraToReminder2Receiver: Class<*>,
               cyraToTimeoutReceiver: Class<*>,
               sylaTroReminderReceiver: Class<*>,
               sylaTroTimeoutReceiver: Class<*>): NotificationScheduler {
        // Nine Class arguments follow the application id in parameter order; all are Class<*>, so
        // swapping two still compiles, and positions must track ParkingNotifier's constructor.
        return ParkingNotifier(applicationContext,
            createClock(),
            createBaseStore(applicationContext),
            applicationId,
            baseActivityClass,
            extendCyraToReceiver,
            stopCyraToReceiver,
            stopPriraVanReceiver,
            cyraToReminder1Receiver,
            cyraToReminder2Receiver,
            cyraToTimeoutReceiver,
            sylaTroReminderReceiver,
            sylaTroTimeoutReceiver)
    }
}
