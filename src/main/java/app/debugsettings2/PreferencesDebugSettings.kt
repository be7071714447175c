/*
 * Backs DebugSettings with a KeyValueStore, mapping each setting to one fixed key in the companion
 * object. Booleans go through putBoolean and getBoolean, while URLs are written with
 * putSecureString and read with getStringOrDefault under the same key. Each URL and its use-custom
 * flag sit under separate keys, so setting one never changes the other. The URL getters return the
 * stored value whatever the flag says.
 */
package app.debugsettings2

import settings.store.KeyValueStore

/**
 * Holds no state of its own: every call reads or writes the given store directly, so two instances
 * over the same store see the same values.
 */
internal class PreferencesDebugSettings(
    private val preferences: KeyValueStore
) : DebugSettings {
    override fun getWebPageBaseUrl(defaultUrl: String): String {
        // Passes the caller's defaultUrl as the fallback for this key, so there is no built-in
        // default web page URL here.
        return preferences.getStringOrDefault(
            WEB_PAGE_BASE_URL_KEY,
            defaultUrl
        )
    }

    override fun isUsingCustomWebPageBaseUrl(): Boolean {
        // Falls back to false, so no custom web page URL is in use until
        // setUsingCustomWebPageBaseUrl(true) has been stored.
        return preferences.getBoolean(USE_CUSTOM_WEB_PAGE_BASE_URL_KEY, false)
    }

    override fun isAssistanceStopParkingDebug(): Boolean {
        return preferences.getBoolean(ASSISTANCE_STOP_PARKING_DEBUG_KEY, false)
    }

    override fun setStartWalkingAsTriggerActivity(enabled: Boolean) {
        preferences.putBoolean(START_WALKING_AS_TRIGGER_ACTIVITY_DEBUG_KEY, enabled)
    }

    override fun setUsingCustomParkingZoneSearchBaseUrl(enabled: Boolean) {
        preferences.putBoolean(USE_CUSTOM_PARKING_ZONE_SEARCH_BASE_URL_KEY, enabled)
    }

    override fun setBaseUrl(url: String) {
        preferences.putSecureString(BASE_URL_KEY, url)
    }

    override fun setParkingZoneSearchBaseUrl(url: String) {
        preferences.putSecureString(
            PARKING_ZONE_SEARCH_BASE_URL_KEY,
            url
        )
    }

    override fun isStartWalkingAsTriggerActivity(): Boolean {
        return preferences.getBoolean(START_WALKING_AS_TRIGGER_ACTIVITY_DEBUG_KEY, false)
    }

    override fun setUsingCustomWebPageBaseUrl(enabled: Boolean) {
        preferences.putBoolean(USE_CUSTOM_WEB_PAGE_BASE_URL_KEY, enabled)
    }

    override fun isUsingCustomBaseUrl(): Boolean {
        return preferences.getBoolean(USE_CUSTOM_BASE_URL_KEY, false)
    }

    override fun setWebPageBaseUrl(url: String) {
        preferences.putSecureString(WEB_PAGE_BASE_URL_KEY, url)
    }

    override fun setUsingCustomBaseUrl(enabled: Boolean) {
        preferences.putBoolean(USE_CUSTOM_BASE_URL_KEY, enabled)
    }

    override fun setShowBetaIndicator(enabled: Boolean) {
        preferences.putBoolean(SHOW_BETA_INDICATOR_KEY, enabled)
    }

    override fun getBaseUrl(defaultUrl: String): String {
        return preferences.getStringOrDefault(BASE_URL_KEY, defaultUrl)
    }

    override fun isUsingCustomParkingZoneSearchBaseUrl(): Boolean {
        return preferences.getBoolean(USE_CUSTOM_PARKING_ZONE_SEARCH_BASE_URL_KEY, false)
    }

    override fun getParkingZoneSearchBaseUrl(defaultUrl: String): String {
        return preferences.getStringOrDefault(
            PARKING_ZONE_SEARCH_BASE_URL_KEY,
            defaultUrl
        )
    }

    override fun isShowBetaIndicator(): Boolean {
        // Unlike the other flags this one falls back to true, so the beta indicator shows until
        // setShowBetaIndicator(false) is stored.
        return preferences.getBoolean(SHOW_BETA_INDICATOR_KEY, true)
    }

    override fun setAssistanceStopParkingDebug(enabled: Boolean) {
        preferences.putBoolean(ASSISTANCE_STOP_PARKING_DEBUG_KEY, enabled)
    }

    /**
     * These strings name the stored entries. Changing one leaves values saved under the old key
     * unreachable, and each must stay distinct or two settings would overwrite each other.
     */
    companion object {
        private const val WEB_PAGE_BASE_URL_KEY = "drareto_debug_custom_web_page_base_url"
        private const val USE_CUSTOM_WEB_PAGE_BASE_URL_KEY =
            "drareto_debug_use_custom_web_page_base_url"
        private const val BASE_URL_KEY = "drareto_debug_custom_base_url"
        private const val PARKING_ZONE_SEARCH_BASE_URL_KEY =
            "drareto_debug_custom_parking_zone_search_base_url"
        private const val USE_CUSTOM_PARKING_ZONE_SEARCH_BASE_URL_KEY =
            "drareto_debug_use_custom_parking_zone_search_base_url"
        private const val USE_CUSTOM_BASE_URL_KEY = "drareto_debug_use_custom_base_url"
        private const val START_WALKING_AS_TRIGGER_ACTIVITY_DEBUG_KEY =
            "drareto_start_walking_as_trigger_activity_debug"
        private const val SHOW_BETA_INDICATOR_KEY = "drareto_show_beta_indicator"
        private const val ASSISTANCE_STOP_PARKING_DEBUG_KEY =
            "drareto_assistance_stop_parking_debug"
    }
}
