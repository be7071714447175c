/*
 * Declares persisted app state: stored version codes, an in-app review parking counter, and
 * onboarding and per-slide shown flags.
 */
package app.state

interface AppStateStore {
    fun getLatestAppVersion(): Long?
    fun setLatestAppVersion(versionCode: Long)
    fun getInAppReviewVersion(): Long?
    fun setInAppReviewVersion(versionCode: Long)
    var inAppReviewParkingCount: Int
    fun setOnboardingShown(shown: Boolean)
    fun isSlideShown(key: String): Boolean
    fun markSlideShown(key: String)
}
