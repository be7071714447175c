/*
 * On each broadcast it reads the parking id and has a newly built reminder use case show the
 * notification for it.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.factory.createReceiverRegistry
import app.shortterm.parking.PresenterFactory
import app.platform.PackageInfoReader

class CyraToReminder2Receiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Nothing happens when context or intent is null; without a parkingId extra the id
        // defaults to 0, and the notification call still runs.
        if (context != null && intent != null) {
            val finalParkingId = intent.getLongExtra("parkingId", 0)
            val useCase = PresenterFactory.createCyraToReminderUseCase(
                context.applicationContext,
                createReceiverRegistry(context.applicationContext),
                PackageInfoReader.getVersionCode(context).toString()
            )
            useCase.showCyraToReminderNotification(finalParkingId)
        }
    }
}
