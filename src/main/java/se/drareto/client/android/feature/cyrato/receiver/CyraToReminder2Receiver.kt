/*
 * Handles the second reminder broadcast. Like the first, it loads the parking named by the
 * parkingId extra and shows the reminder notification followed by the parking notification with
 * false as the flag.
 */
package se.drareto.client.android.feature.cyrato.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import se.drareto.client.android.base.notifier.ParkingNotifier
import se.drareto.client.android.base.util.store.LocalStore
import se.drareto.client.android.common.data.parking.ParkingRepository
import se.drareto.client.android.common.model.Parking

class CyraToReminder2Receiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        if (context != null && intent != null) {
            // A missing extra defaults to 0, which is passed to the repository lookup as is.
            val parkingId = intent.getLongExtra("parkingId", 0)

            val parking: Parking? =
                ParkingRepository(context.contentResolver, LocalStore()).get(parkingId)
            // Both notifications are skipped when the lookup returns null.
            parking?.let { p ->
                ParkingNotifier(
                    context.applicationContext,
                    LocalStore()
                ).apply { showReminderNotification(p) }.showParkingNotification(p, false)
            }
        }
    }
}
