/*
 * Shows a reminder notification for the parking id carried in a broadcast, building the reminder
 * use case anew for each broadcast.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.factory.createReceiverRegistry
import app.shortterm.parking.PresenterFactory
import app.platform.PackageInfoReader

class CyraToReminder1Receiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent ends the call silently; a missing parkingId extra reads as 0
        // and is still passed to the use case.
        if (context != null && intent != null) {
            val halfwayParkingId = intent.getLongExtra("parkingId", 0)
            val useCase = PresenterFactory.createCyraToReminderUseCase(
                context.applicationContext,
                createReceiverRegistry(context.applicationContext),
                PackageInfoReader.getVersionCode(context).toString()
            )
            useCase.showCyraToReminderNotification(halfwayParkingId)
        }
    }
}
