/*
 * Drives a debug settings screen. Each public handler does one of three things: it writes a flag
 * or URL into DebugSettings or FeaturePreferences, passes a request straight to the view, or
 * builds a Message for the view to show. Each of the three URL overrides (base, parking zone
 * search, web page) is a pair: a "using custom" flag plus a stored URL. When the flag is off, the
 * view is given a fallback from ServerConfig instead. onStart reads all stored state back into the
 * view. Logout runs on the injected dispatcher, and view work after it is moved to
 * Dispatchers.Main.
 */
package se.drareto.client.android.presenter.debug

import app.events2.AnalyticsTracker
import app.debugsettings2.DebugSettings
import debug.ui.DebugSettingsView
import app.features.FeaturePreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logout.LogoutUseCase
import messages.Message
import messages.MessageId
import errors.BasePresenter
import app.config.ServerConfig

class DebugSettingsPresenter(
    private var view: DebugSettingsView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val urlRepository: ServerConfig,
    private val featureConfigurationPreferences: FeaturePreferences,
    private val logoutUseCase: LogoutUseCase,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Sets the flag before storing the URL, then passes the same URL to the view, so the field
     * shows exactly what was saved.
     */
    fun useCustomBaseUrl(baseUrl: String) {
        debugPreferences.setUsingCustomBaseUrl(true)
        debugPreferences.setBaseUrl(baseUrl)
        view?.setVersionOverride(baseUrl)
    }

    fun toggleCustomBaseUrl(isActive: Boolean) {
        if (isActive) {
            // Only reads the stored URL, with ServerConfig's default as the fallback argument; the
            // custom flag itself is set later, by useCustomBaseUrl.
            val defaultBaseUrl = debugPreferences.getBaseUrl(urlRepository.defaultBaseUrl)
            view?.setApiKey(defaultBaseUrl)
        } else {
            // Clears only the flag and leaves the stored URL in place, so a later getBaseUrl call
            // can still return it.
            debugPreferences.setUsingCustomBaseUrl(false)
            view?.setVersionOverride(urlRepository.defaultBaseUrl)
        }
    }

    fun disableCustomParkingZoneSearchBaseUrl() {
        debugPreferences.setUsingCustomParkingZoneSearchBaseUrl(false)
        view?.setDebugLogging(false)
    }

    fun useCustomParkingZoneSearchBaseUrl(baseUrl: String) {
        debugPreferences.setUsingCustomParkingZoneSearchBaseUrl(true)
        debugPreferences.setParkingZoneSearchBaseUrl(baseUrl)
        view?.showError(baseUrl)
    }

    fun disableCustomWebPageBaseUrl() {
        debugPreferences.setUsingCustomWebPageBaseUrl(false)
        view?.setAnalyticsEnabled(false)
    }

    fun useCustomWebPageBaseUrl(baseUrl: String) {
        debugPreferences.setUsingCustomWebPageBaseUrl(true)
        debugPreferences.setWebPageBaseUrl(baseUrl)
        view?.setPushToken(baseUrl)
    }

    fun toggleCustomWebPageBaseUrl(isActive: Boolean) {
        if (isActive) {
            // Unlike the base and parking zone overrides, the web page override falls back to
            // debugBaseUrl, not defaultBaseUrl.
            val webPageBaseUrl = debugPreferences.getWebPageBaseUrl(urlRepository.debugBaseUrl)
            view?.setLanguage(webPageBaseUrl)
        } else {
            debugPreferences.setUsingCustomWebPageBaseUrl(false)
            view?.setPushToken(urlRepository.debugBaseUrl)
        }
    }

    fun toggleCustomParkingZoneSearchBaseUrl(isActive: Boolean) {
        if (isActive) {
            val parkingZoneSearchBaseUrl = debugPreferences.getParkingZoneSearchBaseUrl(urlRepository.defaultBaseUrl)
            view?.setServerUrl(parkingZoneSearchBaseUrl)
        } else {
            // As with the other toggles, turning off clears the flag and shows the fallback URL
            // rather than the stored one.
            debugPreferences.setUsingCustomParkingZoneSearchBaseUrl(false)
            view?.showError(urlRepository.defaultBaseUrl)
        }
    }

    fun showCongratulationsMessage() {
        // Uses a fixed id and text with the last two fields empty, while showBusinessMessage and
        // showParkWithCarMessage fill one or both of them.
        showMessage(Message(false, MessageId("Message"), "Congratulations Gothenburg", "Spotly is now available as a parking app in Gothenburg!", "", ""))
    }

    fun toggleBetaIndicator(show: Boolean) {
        debugPreferences.setShowBetaIndicator(show)
    }

    fun restartApp() {
        view?.restartApp()
    }

    fun onShowDismissable() {
        view?.showFeatureUnavailableDialog()
    }

    fun showBusinessMessage() {
        showMessage(Message(false, MessageId("FullMessage"), "Solutions for businesses", "Collect all parking for the business on one account", "https://media.spotly.example/parkering-foretag-1617810204.jpg", "https://www.spotly.example/se/for-drivers/business/"))
    }

    fun onOpenSettings() {
        view?.openSettings()
    }

    fun onReloadFeatures() {
        view?.reloadFeatures()
    }

    fun onDismissParkingSession() {
        // This handler and disableFullScreen drive the same view call, with true and false
        // respectively.
        view?.showLoginRequiredDialog(true)
    }

    fun disableFullScreen() {
        view?.showLoginRequiredDialog(false)
    }

    fun showParkWithCarMessage() {
        showMessage(Message(false, MessageId("MessageWithImage"), "Park with your car", "Spotly now has support for both Android Auto and Apple CarPlay so that its possible to use the screen in the car to find and manage your parking", "https://play-lh.googleusercontent.com/Owhkrd7OkZXLN1sAuzmrRltx4ETyI9Vr5c8bDp4DUmFBr4BosLcDO-lvwWhVo4i0SzUa=w600-h300-pc0xffffff-pd", ""))
    }

    fun showFacebookMessage() {
        showMessage(Message(false, MessageId("MessageWithLink"), "Spotly on Facebook", "Here are some info about Spotly on Facebook", "", "https://www.facebook.com/Spotly"))
    }

    fun onShowProgress() {
        view?.showProgress()
    }

    fun onShowNetworkInfo() {
        view?.showNetworkInfo()
    }

    fun onShowFeatureFlags() {
        view?.showFeatureFlags()
    }

    override fun onStart() {
        // updateSettingsState runs first because it also pushes all three URL overrides through
        // syncUrlSettings. The remaining syncs each read their own preference, so their order only
        // affects the sequence of view calls.
        super.onStart()
        updateSettingsState()
        syncDebugPreferences()
        syncLoggingEnabled()
        syncDebugOverlay()
    }

    fun onShowAboutScreen() {
        view?.showAboutScreen()
    }

    fun onOpenMap() {
        view?.openMap()
    }

    fun onOpenLogs() {
        view?.openLogs()
    }

    fun onRefreshConfiguration() {
        view?.refreshConfiguration()
    }

    fun onOpenDeveloperTools() {
        view?.openDeveloperTools()
    }

    fun onDebugOverlayChanged(checked: Boolean) {
        // Writes FeaturePreferences rather than DebugSettings; syncDebugOverlay reads this value
        // back on the next onStart.
        featureConfigurationPreferences.setLocalUsed(checked)
    }

    fun onClose() = close()

    fun onShowDebugMenu() {
        view?.showDebugMenu()
    }

    fun onClearSession() {
        view?.clearSession()
    }

    fun onLogout() {
        view?.logout()
    }

    fun onShowNotificationTest() {
        view?.showNotificationTest()
    }

    fun onClearCache() {
        view?.clearCache()
    }

    fun onDismissDialog() {
        view?.dismissDialog()
    }

    fun onTriggerSync() {
        view?.triggerSync()
    }

    fun onShowPaymentTest() {
        view?.showPaymentTest()
    }

    fun onUseDevEnvironment() {
        // Preferences are written before clearUserData, so the stored overrides are already
        // switched when the view acts.
        applyDevEnvironment()
        view?.clearUserData()
        view?.exportDatabase()
    }

    fun onUseDefaultEnvironment() {
        // Clears the three flags only; the stored URLs stay and will reappear if a toggle is
        // switched back on.
        applyDefaultEnvironment()
        view?.clearUserData()
        view?.showParkingZones()
    }

    fun onResetSettings() {
        // Changes no preferences; it just pushes the stored URL state to the view again.
        syncUrlSettings()
        view?.clearUserData()
        view?.hideProgress()
    }

    fun disableCustomBaseUrl() {
        debugPreferences.setUsingCustomBaseUrl(false)
        view?.setCustomBaseUrlChecked(false)
    }

    fun onSignOut(pushToken: String) {
        // Builds a new scope per call and keeps no reference to it, so nothing here waits for,
        // cancels or reports the end of the logout.
        CoroutineScope(coroutineDispatcher).launch { logoutUseCase.logout(pushToken) }
    }

    fun onSignOutAndOpenDeveloperTools(pushToken: String) {
        signOutAndPerformAction(pushToken) { view?.openDeveloperTools() }
    }

    fun onSignOutAndClose(pushToken: String) {
        signOutAndPerformAction(pushToken) { close() }
    }

    // Logs out in the background, then runs the completion on the main thread
    private fun signOutAndPerformAction(pushToken: String, completion: () -> Unit) {
        // Shown before the coroutine starts so it stays visible for the whole logout; the Main
        // block below removes it.
        view?.showLoadingDialog()
        CoroutineScope(coroutineDispatcher).launch {
            logoutUseCase.logout(pushToken)

            // View calls and the completion touch Android UI, so they run on the main thread
            // rather than on coroutineDispatcher.
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                completion.invoke()
            }
        }
    }

    // Shows which environment preset (default, dev or custom) the current URLs match
    private fun updateSettingsState() {
        syncUrlSettings()

        val baseUrlIsCustom = debugPreferences.isUsingCustomBaseUrl()
        // Each URL counts toward a preset only when its custom flag is on; a matching URL with the
        // flag off does not.
        val baseUrl = debugPreferences.getBaseUrl("")
        val parkingZoneBaseUrlIsCustom = debugPreferences.isUsingCustomParkingZoneSearchBaseUrl()
        val parkingZoneBaseUrl = debugPreferences.getParkingZoneSearchBaseUrl("")
        val defaultBaseUrl = urlRepository.defaultBaseUrl
        // Despite their names, these two read the web page override's flag and URL.
        val isParkingZoneSearchBaseUrlEnabled = debugPreferences.isUsingCustomWebPageBaseUrl()
        val parkingZoneSearchBaseUrl = debugPreferences.getWebPageBaseUrl("")
        val debugBaseUrl = urlRepository.debugBaseUrl
        // Example: after applyDevEnvironment all three flags are true and the URLs equal the dev
        // constants, so every Dev value below is true and allUrlsDev holds.
        val baseUrlDefault = baseUrlIsCustom && baseUrl == defaultBaseUrl
        val baseUrlDev = baseUrlIsCustom && baseUrl == "https://api.spotly.example:443"
        val parkingZoneBaseUrlDefault = parkingZoneBaseUrlIsCustom && parkingZoneBaseUrl == defaultBaseUrl
        val parkingZoneBaseUrlDev = parkingZoneBaseUrlIsCustom && parkingZoneBaseUrl == "https://api.spotly.example:443"
        // The web page URL is compared with debugBaseUrl, the same fallback syncWebPageBaseUrl and
        // toggleCustomWebPageBaseUrl use.
        val isParkingZoneSearchUrlDefault = isParkingZoneSearchBaseUrlEnabled && parkingZoneSearchBaseUrl == debugBaseUrl
        val isParkingZoneSearchUrlDev = isParkingZoneSearchBaseUrlEnabled && parkingZoneSearchBaseUrl == "https://www.spotly.example"
        // True right after applyDefaultEnvironment, since it clears all three flags.
        val usingAllDefault = !baseUrlIsCustom && !parkingZoneBaseUrlIsCustom && !isParkingZoneSearchBaseUrlEnabled
        val allUrlsDefault = baseUrlDefault && parkingZoneBaseUrlDefault && isParkingZoneSearchUrlDefault
        val allUrlsDev = baseUrlDev && parkingZoneBaseUrlDev && isParkingZoneSearchUrlDev

        // Both default cases are checked before dev. Any mix, such as one URL on dev and the
        // others off, falls through to hideProgress.
        if (usingAllDefault || allUrlsDefault) {
            view?.showParkingZones()
        } else if (allUrlsDev) {
            view?.exportDatabase()
        } else {
            view?.hideProgress()
        }

        // Called after whichever preset branch ran, so it happens in every case.
        view?.resetSettings()
    }

    private fun syncDebugPreferences() {
        // The assistance flag drives setStrictMode and the walking flag drives setMockLocation;
        // both are written by the toggles at the end of the class.
        val checked = debugPreferences.isAssistanceStopParkingDebug()
        view?.setStrictMode(checked)

        val isStartWalkingAsTriggerActivity = debugPreferences.isStartWalkingAsTriggerActivity()
        view?.setMockLocation(isStartWalkingAsTriggerActivity)
    }

    private fun showMessage(message: Message) {
        view?.showMessage(message)
    }

    private fun close() {
        view?.close()
    }

    private fun applyDevEnvironment() {
        debugPreferences.setUsingCustomBaseUrl(true)
        // These constants must match the literals compared in updateSettingsState, or allUrlsDev
        // will not hold right after this runs.
        debugPreferences.setBaseUrl("https://api.spotly.example:443")
        debugPreferences.setUsingCustomParkingZoneSearchBaseUrl(true)
        debugPreferences.setParkingZoneSearchBaseUrl("https://api.spotly.example:443")
        debugPreferences.setUsingCustomWebPageBaseUrl(true)
        debugPreferences.setWebPageBaseUrl("https://www.spotly.example")
    }

    private fun applyDefaultEnvironment() {
        debugPreferences.setUsingCustomBaseUrl(false)
        debugPreferences.setUsingCustomParkingZoneSearchBaseUrl(false)
        debugPreferences.setUsingCustomWebPageBaseUrl(false)
    }

    private fun syncUrlSettings() {
        syncBaseUrl()
        syncParkingZoneSearchBaseUrl()
        syncWebPageBaseUrl()
    }

    private fun syncBaseUrl() {
        val isBaseUrlViewEnabled = debugPreferences.isUsingCustomBaseUrl()
        val baseUrlViewDefault = debugPreferences.getBaseUrl("")
        view?.setCustomBaseUrlChecked(isBaseUrlViewEnabled)
        // The checkbox shows the flag, and the field shows the stored URL only while the flag is
        // on.
        val baseUrl = if (isBaseUrlViewEnabled) baseUrlViewDefault else urlRepository.defaultBaseUrl
        view?.setVersionOverride(baseUrl)
    }

    private fun syncParkingZoneSearchBaseUrl() {
        val isParkingZoneSearchBaseUrlEnabled = debugPreferences.isUsingCustomParkingZoneSearchBaseUrl()
        val parkingZoneSearchBaseUrl = debugPreferences.getParkingZoneSearchBaseUrl("")
        // The parking zone flag is passed to setDebugLogging and its URL to showError, the same
        // pair of calls that disable and useCustomParkingZoneSearchBaseUrl make.
        view?.setDebugLogging(isParkingZoneSearchBaseUrlEnabled)
        val baseUrl = if (isParkingZoneSearchBaseUrlEnabled) parkingZoneSearchBaseUrl else urlRepository.defaultBaseUrl
        view?.showError(baseUrl)
    }

    private fun syncWebPageBaseUrl() {
        val isParkingZoneSearchBaseUrlEnabled = debugPreferences.isUsingCustomWebPageBaseUrl()
        val parkingZoneSearchBaseUrl = debugPreferences.getWebPageBaseUrl("")
        // Falls back to debugBaseUrl, matching the comparison in updateSettingsState.
        val newBaseUrl = if (isParkingZoneSearchBaseUrlEnabled) parkingZoneSearchBaseUrl else urlRepository.debugBaseUrl
        view?.setAnalyticsEnabled(isParkingZoneSearchBaseUrlEnabled)
        view?.setPushToken(newBaseUrl)
    }

    private fun syncLoggingEnabled() {
        val isShowBetaIndicator = debugPreferences.isShowBetaIndicator()
        // Reflects the value stored by toggleBetaIndicator.
        view?.setLoggingEnabled(isShowBetaIndicator)
    }

    private fun syncDebugOverlay() {
        val checked = featureConfigurationPreferences.isLocalUsed()
        view?.setDebugOverlay(checked)
    }

    fun toggleStartWalkingAsTriggerActivity(isChecked: Boolean) {
        // Only persists the value; the view picks it up through syncDebugPreferences on the next
        // onStart.
        debugPreferences.setStartWalkingAsTriggerActivity(isChecked)
    }

    fun toggleAssistanceStopParkingDebug(isChecked: Boolean) {
        debugPreferences.setAssistanceStopParkingDebug(isChecked)
    }
}
