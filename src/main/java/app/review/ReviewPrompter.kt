package app.review

import app.events2.AnalyticsTracker
import app.events2.ShowInAppReviewEvent
import app.state.AppStateStore
import featureflags.FeatureFlag
import featureflags.FeatureFlagStore

/**
 * Helper class to determine whether to prompt the user with an in-app-review.
 *
 * We present an in-app-review if:
 *
 *  - The feature flag is true.
 *  - The in-app-review parking count is at least 5.
 *  - This version of the app has not prompted previously.
 */
class ReviewPrompter(
    private val featureConfiguration: FeatureFlagStore,
    private val appPreferences: AppStateStore,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: Long
) {
    private fun hasEnoughLaunches(): Boolean {
        // Five or more recorded parkings qualify, and the count is read fresh on each check.
        return appPreferences.inAppReviewParkingCount >= 5
    }

    private fun wasPromptedThisVersion(): Boolean {
        val version = appPreferences.getInAppReviewVersion()
        // A null stored version means no prompt has been recorded for any version.
        return version != null && versionCode == version
    }

    private fun saveVersion() {
        appPreferences.setInAppReviewVersion(versionCode)
    }

    /**
     * Call after showing the review so that later checks for this versionCode return false.
     */
    fun onPrompted() {
        analyticsTracker.trackEvent(ShowInAppReviewEvent)
        saveVersion()
    }

    val shouldPrompt: Boolean get() =
        featureConfiguration.isEnabled(FeatureFlag.InAppReview) &&
            hasEnoughLaunches() &&
            !wasPromptedThisVersion()
}
