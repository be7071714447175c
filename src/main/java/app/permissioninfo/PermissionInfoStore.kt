/*
 * Contract for recording and reading whether two permission info screens were shown.
 */
package app.permissioninfo

interface PermissionInfoStore {
    fun isNotificationAlarmInfoShown(): Boolean
    fun setNotificationAlarmInfoShown(value: Boolean)

    fun setAssistanceInfoShown(value: Boolean)
    fun isAssistanceInfoShown(): Boolean
}
