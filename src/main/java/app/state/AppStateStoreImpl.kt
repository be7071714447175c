/*
 * Implements the app state store over a key-value store, keeping each value under its own fixed
 * key and each slide flag under the caller's key as given. Reads supply defaults, so absent keys
 * yield null versions, a zero count or false.
 */
package app.state

import settings.store.KeyValueStore

class AppStateStoreImpl(private val preferences: KeyValueStore) : AppStateStore {
    override fun setOnboardingShown(shown: Boolean) {
        preferences.putBooleanUnsafe(SHOWED_ONBOARDS, shown)
    }

    // -1 marks a version that has not been stored yet
    override fun getLatestAppVersion(): Long? =
        preferences.getLongUnsafe(LATEST_APP_VERSION_KEY, -1).takeIf { it != -1L }

    override fun setLatestAppVersion(versionCode: Long) {
        preferences.putLongUnsafe(LATEST_APP_VERSION_KEY, versionCode)
    }

    override fun isSlideShown(key: String): Boolean {
        return preferences.getBooleanUnsafe(key, defaultValue = false)
    }

    override fun markSlideShown(key: String) {
        preferences.putBooleanUnsafe(key, true)
    }

    /**
     * Uses the same -1 sentinel as the latest app version, so a stored -1 also reads back as null.
     */
    override fun getInAppReviewVersion(): Long? =
        preferences.getLongUnsafe(LATEST_IN_APP_REVIEW_VERSION_KEY, -1)
                .takeIf { it != -1L }

    override fun setInAppReviewVersion(versionCode: Long) {
        preferences.putLongUnsafe(LATEST_IN_APP_REVIEW_VERSION_KEY, versionCode)
    }

    /**
     * Defaults to 0 until first set, so a caller incrementing it on a fresh install writes 1.
     */
    override var inAppReviewParkingCount: Int
        get() = preferences.getIntUnsafe(IN_APP_REVIEW_PARKING_COUNT, defaultValue = 0)
        set(value) = preferences.putIntUnsafe(IN_APP_REVIEW_PARKING_COUNT, value)

    companion object {
        const val LATEST_APP_VERSION_KEY = "drareto_latest_app_version_long"
        const val LATEST_IN_APP_REVIEW_VERSION_KEY = "drareto_in_app_review_latest_version_shown"
        const val IN_APP_REVIEW_PARKING_COUNT = "drareto_in_app_review_number_of_parkings"
        const val SHOWED_ONBOARDS = "drareto_has_shown_onboarding_flow"
    }
}
