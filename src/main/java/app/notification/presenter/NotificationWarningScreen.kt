/*
 * Lists the view callbacks the notification warning presenter drives, on top of BaseScreen.
 */
package app.notification.presenter

import errors.BaseScreen

interface NotificationWarningScreen : BaseScreen {
    fun showWarningDialog()

    fun showSettings()
    fun showPermissionDenied()
    fun finishScreen()
    fun showConfirmation()

    fun setNotificationsEnabled(enabled: Boolean)
    fun hideWarning()
    fun showError2()
}
