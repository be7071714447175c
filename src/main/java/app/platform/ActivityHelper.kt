/*
 * A stateless helper. showNotice creates a new review launcher on each call and shows the review
 * only when the launcher says it should; hideNotice does nothing.
 */
package app.platform

import android.app.Activity

/**
 * The activity's review notice: shown through Play's in-app review when its schedule allows.
 */
object ActivityHelper {
    fun showNotice(activity: Activity) {
        val reviewer = InAppReviewLauncher(activity)
        if (reviewer.shouldShowReview()) reviewer.showReview()
    }

    /** Play's review flow closes itself; there is nothing for the app to hide. */
    fun hideNotice(activity: Activity) {}
}
