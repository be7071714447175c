/*
 * Background job that runs the automatic timeout for one parking. It reads the parking id from the
 * intent, builds every collaborator the timeout handler needs, and hands control to
 * AutomaticTimeoutHandler.handleTimeout. The service passes itself to the handler, and its
 * onParkingChangeOccurred broadcasts a PARKING_CHANGE_OCCURRED intent restricted to the app
 * package. Work is queued through enqueueWork under job id 100.
 */
package se.drareto.client.android.feature.cyrato.receiver

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import se.drareto.client.android.base.notification.NotificationHelper
import se.drareto.client.android.base.notifier.ParkingNotifier
import se.drareto.client.android.base.util.SettingsStore
import se.drareto.client.android.base.util.TransitionWakeLock
import se.drareto.client.android.base.util.store.LocalStore
import se.drareto.client.android.common.data.parking.ParkingRepository
import se.drareto.client.android.common.data.resolver.ContentResolverDataSource
import se.drareto.client.android.common.data.source.ParkingContentSource
import se.drareto.client.android.common.data.source.ParkingDataSource
import se.drareto.client.android.common.service.DraretoApiProvider
import se.drareto.client.android.feature.cyrato.assistance.stop.StopParkingAssistanceHandler

class AutomaticTimeoutIntentService : JobIntentService(), ParkingChangeListener {

    companion object {
        /**
         * JobIntentService needs one constant job id per service class. This one uses 100,
         * distinct from the 200 and 300 used by the extend and stop services.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            enqueueWork(
                context,
                AutomaticTimeoutIntentService::class.java,
                100,
                intent
            )
        }
    }

    override fun onParkingChangeOccurred() {
        val intent = Intent("se.drareto.client.android.PARKING_CHANGE_OCCURRED")
        // setPackage limits delivery of the broadcast to receivers inside that package.
        intent.setPackage("se.drareto.client.android")
        sendBroadcast(intent)
    }

    override fun onHandleWork(intent: Intent) {
        // A missing extra yields 0, which is handed to the handler unchanged.
        val parkingId = intent.getLongExtra("parkingId", 0)

        val localStore = LocalStore()

        val parkingRepository = ParkingRepository(contentResolver, localStore)
        val parkingContentSource = ParkingDataSource(ParkingContentSource(contentResolver))
        val notificationHelper = NotificationHelper(this)
        val contentResolverDataSource = ContentResolverDataSource(contentResolver, notificationHelper)
        val draretoApi = DraretoApiProvider.get(applicationContext)
        val parkingNotifier = ParkingNotifier(applicationContext, localStore)
        val stopParkingAssistanceHandler = StopParkingAssistanceHandler(applicationContext)
        // The wake lock is only constructed here; acquiring and releasing it is left to the
        // handler.
        val transitionWakeLock = TransitionWakeLock(applicationContext)

        val automaticTimeoutHandler =
            AutomaticTimeoutHandler(this, parkingId, contentResolverDataSource, parkingRepository, parkingContentSource, SettingsStore(applicationContext), draretoApi, parkingNotifier, localStore, notificationHelper, stopParkingAssistanceHandler, transitionWakeLock)
        automaticTimeoutHandler.handleTimeout()
    }
}
