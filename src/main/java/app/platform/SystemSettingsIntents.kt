/*
 * Builds intents for this app's notification settings and exact-alarm permission page without
 * starting them; the app is named by AppIdProvider's application ID, not a Context.
 */
package app.platform

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi

/**
 * Intents that open this app's pages in the system settings.
 */
object SystemSettingsIntents {
    fun notificationSettings(): Intent =
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, AppIdProvider.getApplicationId())

    /**
     * Callers must check the SDK level before using this, since the exact-alarm action exists only
     * from API level S.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun exactAlarmPermission(): Intent =
        Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + AppIdProvider.getApplicationId()))
}
