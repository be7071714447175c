/*
 * Stops an EV charging session by id as background work queued through JobIntentService.
 * startService enqueues the intent. onHandleWork reads the id, builds the stop use case with the
 * app context, a receiver registry and the version code, and passes itself as broadcastService.
 * onEvent turns an AppEvent into a broadcast.
 */
package se.drareto.client.android.base.feature.evcharging.receiver

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.events.AppEvent
import app.events.EventListener
import app.evcharging.createStopPriraVanUseCase
import evcharging.PriraVanId
import app.factory.createReceiverRegistry
import app.platform.AppIdProvider
import app.platform.PackageInfoReader

class StopPriraVanIntentService : JobIntentService(), EventListener {

    companion object {
        fun startService(context: Context, intent: Intent) {
            // The job id 400 identifies this work for JobIntentService; it must differ from the
            // other services' ids (100, 200 and 300).
            enqueueWork(context, StopPriraVanIntentService::class.java,
                400, intent)
        }
    }

    override fun onEvent(event: AppEvent) {
        val eventIntent = Intent(event.name)
        // Setting the package limits delivery to receivers inside this app; the event name becomes
        // the action.
        eventIntent.setPackage(AppIdProvider.getApplicationId())
        sendBroadcast(eventIntent)
    }

    override fun onHandleWork(intent: Intent) {
        // A missing extra yields id 0, which is still passed on.
        val priraVanId = intent.getLongExtra("priraVanId", 0)

        val registry = createReceiverRegistry(applicationContext)
        val version = PackageInfoReader.getVersionCode(applicationContext).toString()

        createStopPriraVanUseCase(
            applicationContext = applicationContext,
            notificationScheduler = registry,
            broadcastService = this,
            versionCode = version
        ).stopPriraVan(PriraVanId(priraVanId))
    }
}
