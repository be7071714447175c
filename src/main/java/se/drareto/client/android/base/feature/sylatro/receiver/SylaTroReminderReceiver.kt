/*
 * Handles a broadcast carrying a SylaTro id. It builds the reminder use case with the app context,
 * a receiver registry and the version code, then shows the reminder notification for that id.
 */
package se.drareto.client.android.base.feature.sylatro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.factory.createReceiverRegistry
import app.longterm2.createSylaTroReminderUseCase
import app.platform.PackageInfoReader

class SylaTroReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            val sylaTroId =
                intent.getLongExtra("remind_ltp_id", -1)

            // -1 is the default for a missing extra, so an intent without an id is ignored.
            if (sylaTroId != -1L) {
                val applicationContext: Context = context.applicationContext
                val scheduleRegistry = createReceiverRegistry(applicationContext)
                val versionCode = PackageInfoReader.getVersionCode(context).toString()

                createSylaTroReminderUseCase(
                    applicationContext = applicationContext,
                    notificationScheduler = scheduleRegistry,
                    versionCode = versionCode
                ).showReminderNotification(sylaTroId)
            }
        }
    }
}
