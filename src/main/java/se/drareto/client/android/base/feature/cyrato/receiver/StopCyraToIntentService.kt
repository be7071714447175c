/*
 * Stops one parking in the background through JobIntentService. enqueue queues work under a fixed
 * job id. onHandleWork reads the parking id, builds a stop-parking use case with a currency
 * formatter and this service as its listener, and calls stopParking. onEvent republishes each
 * event as a broadcast limited to the app's package.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.events.AppEvent
import app.events.EventListener
import app.factory.createCurrencyFormatter
import app.factory.createReceiverRegistry
import app.shortterm.parking.PresenterFactory
import app.platform.AppIdProvider
import app.platform.PackageInfoReader

class StopCyraToIntentService : JobIntentService(), EventListener {

    companion object {
        fun enqueue(context: Context, intent: Intent) {
            // Job id 300 must stay the same for every enqueue here and differ from 100, 200 and 400.
            JobIntentService.enqueueWork(
                context,
                StopCyraToIntentService::class.java,
                /* jobId= */ 300,
                intent
            )
        }
    }

    override fun onEvent(event: AppEvent) {
        // The event name becomes the action, so a receiver in the app must match that name to get
        // it.
        val intent = Intent(event.name)
        intent.setPackage(AppIdProvider.getApplicationId())
        sendBroadcast(intent)
    }

    override fun onHandleWork(intent: Intent) {
        // A missing extra reads as 0, and the value is not checked before stopParking.
        val parkingId = intent.getLongExtra("parkingId", 0)
        val useCase = PresenterFactory.createStopParkingUseCase(
            applicationContext,
            createReceiverRegistry(applicationContext),
            createCurrencyFormatter(applicationContext),
            this,
            PackageInfoReader.getVersionCode(applicationContext).toString()
        )
        useCase.stopParking(parkingId)
    }
}
