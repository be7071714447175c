/*
 * Launches this app's notification settings or its app details page, identifying the app by the
 * passed context's package name.
 */
package app.platform

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens this app's pages in the system settings.
 */
object SystemSettings {

    fun openNotificationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
    }

    fun openAppSettings(context: Context) {
        // Here the package travels as a package: URI rather than as an extra, which is the form
        // the details screen reads.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)))
    }
}
