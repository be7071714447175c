/*
 * Declares the callbacks a screen implements for loading, retry, navigation, messages, errors,
 * connection changes and clicks, on top of BaseScreen.
 */
package app.callbacks2

import errors.BaseScreen

interface ScreenListener : BaseScreen {
    fun onLoadingStarted()
    fun onLoadingFinished()

    fun onRetry()

    fun onBackPressed()
    fun onRefresh()
    fun onCancel()
    fun showSetupInstructions()
    fun showStatusText()
    fun onDismiss()
    fun showMessage(message: String)
    fun clearError()

    fun onConnected()
    fun onDisconnected()

    fun onClick()
}
