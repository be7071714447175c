/*
 * Handles a broadcast carrying a SylaTro id by building the timeout use case, which then shows the
 * timeout notification and clears the parking for that id.
 */
package se.drareto.client.android.base.feature.sylatro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.factory.createReceiverRegistry
import app.longterm2.createSylaTroTimeoutUseCase
import app.platform.PackageInfoReader

class SylaTroTimeoutReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            val sylaTroId =
                intent.getLongExtra("remove_ltp_id", -1)
            // Defaults to true when absent and is passed on as isLiveActivitySupported.
            val showNotification = intent.getBooleanExtra("show_notification", true)

            // -1 marks a missing id extra; such intents do nothing, whatever the flag says.
            if (sylaTroId != -1L) {
                val applicationContext: Context = context.applicationContext
                val scheduleRegistry = createReceiverRegistry(applicationContext)
                val versionCode = PackageInfoReader.getVersionCode(context).toString()

                createSylaTroTimeoutUseCase(
                    applicationContext = applicationContext,
                    notificationScheduler = scheduleRegistry,
                    versionCode = versionCode
                ).showTimeoutNotificationAndClearParking(
                    parkingId = sylaTroId,
                    isLiveActivitySupported = showNotification
                )
            }
        }
    }
}
