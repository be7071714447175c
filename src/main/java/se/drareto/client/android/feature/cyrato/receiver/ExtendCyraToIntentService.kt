/*
 * Background job that extends one parking. It reads the parkingId extra, builds the repository,
 * content source, API client, notifier, event logger and wake lock, and hands them to
 * ExtendCyraToHandler.extend. The service passes itself to the handler, so reported changes come
 * back through onParkingChangeOccurred as a package-restricted broadcast. Work is queued under job
 * id 200.
 */
package se.drareto.client.android.feature.cyrato.receiver

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import se.drareto.client.android.base.notifier.ParkingNotifier
import se.drareto.client.android.base.util.TransitionWakeLock
import se.drareto.client.android.base.util.store.LocalStore
import se.drareto.client.android.base.util.store.ParkingEventLogger
import se.drareto.client.android.common.data.parking.ParkingRepository
import se.drareto.client.android.common.data.source.ParkingContentSource
import se.drareto.client.android.common.data.source.ParkingDataSource
import se.drareto.client.android.common.service.DraretoApiProvider

class ExtendCyraToIntentService : JobIntentService(), ParkingChangeListener {

    companion object {
        /**
         * The job id 200 must stay constant for this class and differ from the timeout (100) and
         * stop (300) services.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            enqueueWork(
                context,
                ExtendCyraToIntentService::class.java,
                200,
                intent
            )
        }
    }

    /**
     * Sends the same package-restricted broadcast as the other parking job services.
     */
    override fun onParkingChangeOccurred() {
        val intent = Intent("se.drareto.client.android.PARKING_CHANGE_OCCURRED")
        intent.setPackage("se.drareto.client.android")
        sendBroadcast(intent)
    }

    override fun onHandleWork(intent: Intent) {
        // A missing extra defaults to 0.
        val parkingId = intent.getLongExtra("parkingId", 0)

        val localStore = LocalStore()

        val parkingRepository = ParkingRepository(contentResolver, localStore)
        val parkingContentSource = ParkingDataSource(ParkingContentSource(contentResolver))
        val parkingNotifier = ParkingNotifier(applicationContext, localStore)
        val draretoApi = DraretoApiProvider.get(applicationContext)
        // The repository, notifier and event logger all share the single LocalStore created above.
        val parkingEventLogger = ParkingEventLogger(localStore)
        val transitionWakeLock = TransitionWakeLock(applicationContext)

        val extendCyraToHandler =
            ExtendCyraToHandler(
                parkingRepository,
                parkingContentSource,
                draretoApi,
                parkingNotifier,
                this,
                parkingEventLogger,
                transitionWakeLock
            )
        // Runs synchronously on the JobIntentService worker thread.
        extendCyraToHandler.extend(parkingId)
    }
}
