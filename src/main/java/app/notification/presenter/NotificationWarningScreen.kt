package app.notification.presenter

import errors.BaseScreen

/**
 * View for the notification permission warning; the presenter drives dialog, switch and permission
 * prompts through it.
 */
interface NotificationWarningScreen : BaseScreen {
    fun showNotificationWarningDialog()

    fun showSettingsScreen()
    fun showPermissionDeniedMessage()
    fun hidePermissionDeniedMessage()
    fun requestNotificationPermission()

    fun setNotificationSwitchState(enabled: Boolean)
    fun hideNotificationWarningDialog()
    fun showError()
}
