/*
 * Handles the first reminder broadcast for a parking. It looks the parking up by the intent's
 * parkingId extra and, if found, shows the reminder notification and then the parking notification
 * with false as the flag.
 */
package se.drareto.client.android.feature.cyrato.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import se.drareto.client.android.base.notifier.ParkingNotifier
import se.drareto.client.android.base.util.store.LocalStore
import se.drareto.client.android.common.data.parking.ParkingRepository
import se.drareto.client.android.common.model.Parking

class CyraToReminder1Receiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        // A null context or intent makes the receiver do nothing.
        if (context != null && intent != null) {
            val parkingId = intent.getLongExtra("parkingId", 0)

            val parking: Parking? =
                ParkingRepository(context.contentResolver, LocalStore()).get(
                    parkingId
                )
            // apply returns the same notifier, so both notifications go through one instance,
            // reminder first. A parking that is not found shows nothing.
            parking?.let { p ->
                ParkingNotifier(
                    context.applicationContext,
                    LocalStore()
                ).apply { showReminderNotification(p) }.showParkingNotification(p, false)
            }
        }
    }
}
