/*
 * Runs the automatic-timeout work for one parking on a JobIntentService background thread. Callers
 * queue an intent with enqueue. onHandleWork then reads the parking id, builds a timeout use case
 * with this service as its event listener, and calls onTimeoutOccurred. Any event handed to
 * onEvent is sent out again as a broadcast inside the app's own package.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.events.AppEvent
import app.events.EventListener
import app.factory.createGateway
import app.factory.createReceiverRegistry
import app.factory.createStorage
import app.shortterm.parking.PresenterFactory
import app.platform.AppIdProvider
import app.platform.PackageInfoReader

class AutomaticTimeoutIntentService : JobIntentService(), EventListener {

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            // Every enqueue for this class must use the same job id, and it must differ from the
            // other services' ids (200, 300 and 400).
            JobIntentService.enqueueWork(
                context,
                AutomaticTimeoutIntentService::class.java,
                /* jobId= */ 100,
                intent
            )
        }
    }

    override fun onEvent(event: AppEvent) {
        // The event name becomes the intent action, and setPackage limits delivery to receivers in
        // this application.
        val intent = Intent(event.name)
        intent.setPackage(AppIdProvider.getApplicationId())
        sendBroadcast(intent)
    }

    override fun onHandleWork(intent: Intent) {
        // If the extra is missing, this reads as 0, and that value is passed on without any check.
        val parkingId = intent.getLongExtra("parkingId", 0)
        PresenterFactory.createTimeoutUseCase(
            applicationContext,
            parkingId,
            createReceiverRegistry(applicationContext),
            this,
            createStorage(applicationContext),
            createGateway(applicationContext),
            PackageInfoReader.getVersionCode(applicationContext).toString()
        ).onTimeoutOccurred()
    }
}
