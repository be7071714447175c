/*
 * Declares the callbacks that a debug settings screen offers its presenter: toggles, text setters,
 * navigation, maintenance actions, messages and progress. It extends BaseScreen and redeclares
 * showProgress and hideProgress as overrides, so one pair of methods in an implementation
 * satisfies both types.
 */
package debug.ui

import errors.BaseScreen
import messages.Message

interface DebugSettingsView : BaseScreen {
    fun setLoggingEnabled(enabled: Boolean)
    fun showDebugMenu()
    fun setMockLocation(enabled: Boolean)
    fun setPushToken(token: String)
    fun clearCache()
    fun resetSettings()
    fun showFeatureFlags()
    fun setCustomBaseUrlChecked(enabled: Boolean)
    fun refreshConfiguration()
    fun setStrictMode(enabled: Boolean)
    fun openLogs()
    fun logout()
    fun restartApp()
    fun exportDatabase()
    fun clearUserData()
    fun showNotificationTest()
    fun triggerSync()
    fun setServerUrl(url: String)
    fun setApiKey(apiKey: String)
    fun setDebugOverlay(enabled: Boolean)
    fun dismissDialog()
    fun setAnalyticsEnabled(enabled: Boolean)
    fun openDeveloperTools()
    fun reloadFeatures()
    fun showNetworkInfo()
    fun setVersionOverride(version: String)
    fun showAboutScreen()
    fun clearSession()
    /**
     * showMessage takes a Message object, while showError below takes a plain String.
     */
    fun showMessage(message: Message)
    fun setDebugLogging(enabled: Boolean)
    fun openMap()
    fun showPaymentTest()
    fun close()
    /**
     * These overrides have no bodies, so they stay abstract and every implementer must still
     * provide them.
     */
    override fun showProgress()
    override fun hideProgress()
    fun showParkingZones()
    fun showError(message: String)
    fun openSettings()
    fun setLanguage(language: String)
}
