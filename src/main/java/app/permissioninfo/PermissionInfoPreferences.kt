/*
 * Stores two permission-info flags as booleans in the injected KeyValueStore, and each getter and
 * setter pair reads and writes one fixed key.
 */
package app.permissioninfo

import settings.store.KeyValueStore

class PermissionInfoPreferences(private val preferences: KeyValueStore) : PermissionInfoStore {

    override fun isNotificationAlarmInfoShown(): Boolean {
        // A key that was never written reads as false, so the info counts as not shown until the
        // setter stores true.
        val key = "drareto_notification_and_exact_alarm_has_shown_permission_info"
        return preferences.getBoolean2(key, false)
    }

    override fun setNotificationAlarmInfoShown(value: Boolean) {
        // This must match the getter's key exactly, or values written here are never read back.
        val key = "drareto_notification_and_exact_alarm_has_shown_permission_info"
        return preferences.putBoolean2(key, value)
    }

    override fun setAssistanceInfoShown(value: Boolean) {
        val key = "drareto_assistance_stop_parking_activity_transition_has_shown_permission_info"
        return preferences.putBoolean2(key, value)
    }

    override fun isAssistanceInfoShown(): Boolean {
        val key = "drareto_assistance_stop_parking_activity_transition_has_shown_permission_info"
        return preferences.getBoolean2(key, false)
    }

    companion object {
    }
}
