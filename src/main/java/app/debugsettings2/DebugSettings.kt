/*
 * Declares read and write access to developer override settings: three base URLs, each paired with
 * a flag saying whether the custom value is in use, plus three standalone toggles. Each URL getter
 * takes a caller-supplied fallback instead of holding its own default.
 */
package app.debugsettings2

interface DebugSettings {
    fun getWebPageBaseUrl(defaultUrl: String): String

    fun isUsingCustomWebPageBaseUrl(): Boolean

    fun isAssistanceStopParkingDebug(): Boolean

    fun setStartWalkingAsTriggerActivity(enabled: Boolean)

    fun setUsingCustomParkingZoneSearchBaseUrl(enabled: Boolean)

    fun setBaseUrl(url: String)

    fun setParkingZoneSearchBaseUrl(url: String)

    fun isStartWalkingAsTriggerActivity(): Boolean

    fun setUsingCustomWebPageBaseUrl(enabled: Boolean)

    fun isUsingCustomBaseUrl(): Boolean

    fun setWebPageBaseUrl(url: String)

    fun setUsingCustomBaseUrl(enabled: Boolean)

    fun setShowBetaIndicator(enabled: Boolean)

    fun getBaseUrl(defaultUrl: String): String

    fun isUsingCustomParkingZoneSearchBaseUrl(): Boolean

    fun getParkingZoneSearchBaseUrl(defaultUrl: String): String

    fun isShowBetaIndicator(): Boolean

    fun setAssistanceStopParkingDebug(enabled: Boolean)
}
