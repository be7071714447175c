/*
 * Responds to the system's boot-completed broadcast by building a boot use case from the app
 * context, a receiver registry and the app's version code as text, then starting it.
 */
package se.drareto.client.android.base.feature.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import boot.BootCompletedUseCaseFactory
import app.factory.createReceiverRegistry
import app.platform.PackageInfoReader

class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent, or any other action, is ignored.
        if (context != null && intent != null && intent.action == Intent.ACTION_BOOT_COMPLETED) {
            val scheduleRegistry = createReceiverRegistry(context)
            val versionCode = PackageInfoReader.getVersionCode(context).toString()

            BootCompletedUseCaseFactory.create(
                applicationContext = context.applicationContext,
                notificationScheduler = scheduleRegistry,
                versionCode = versionCode
            ).start()
        }
    }
}
