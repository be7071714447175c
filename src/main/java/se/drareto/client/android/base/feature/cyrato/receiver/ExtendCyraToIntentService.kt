/*
 * Extends one parking in the background. enqueue queues the intent under a fixed job id.
 * onHandleWork reads the parking id, builds an extend-parking use case with this service as its
 * event listener, and calls extendParking. Any event given to onEvent goes out as an in-app
 * broadcast whose action is the event name.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.events.AppEvent
import app.events.EventListener
import app.factory.createReceiverRegistry
import app.shortterm.parking.PresenterFactory
import app.platform.AppIdProvider
import app.platform.PackageInfoReader

class ExtendCyraToIntentService : JobIntentService(), EventListener {

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            // Job id 200 must stay fixed for this class and distinct from 100, 300 and 400.
            JobIntentService.enqueueWork(
                context,
                ExtendCyraToIntentService::class.java,
                /* jobId= */ 200,
                intent
            )
        }
    }

    override fun onEvent(event: AppEvent) {
        val intent = Intent(event.name)
        intent.setPackage(AppIdProvider.getApplicationId())
        sendBroadcast(intent)
    }

    override fun onHandleWork(intent: Intent) {
        // Without a parkingId extra this is 0, and extendParking is still called with it.
        val parkingId = intent.getLongExtra("parkingId", 0)
        val useCase = PresenterFactory.createExtendParkingUseCase(
            applicationContext,
            createReceiverRegistry(applicationContext),
            this,
            PackageInfoReader.getVersionCode(applicationContext).toString()
        )
        useCase.extendParking(parkingId)
    }
}
