package app.platform

import android.app.Activity
import app.review.createReviewTracker
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import errors.InAppReviewer

internal class InAppReviewLauncher(private val activity: Activity) : InAppReviewer {
    private val reviewHelper = createReviewTracker(
        context = activity.applicationContext,
        appVersionCode = PackageInfoReader.getVersionCode(activity),
    )

    /**
     * Depends only on the tracker's schedule, not on whether Play can show a review.
     */
    override fun isReviewAvailable(): Boolean = reviewHelper.isReviewDue()

    override fun requestReview() {
        val manager: ReviewManager = ReviewManagerFactory.create(activity)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        // Failed requests are dropped silently and are not marked, so a later call can try again.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val info: ReviewInfo = task.result
                manager.launchReviewFlow(activity, info)
                // Marked once launch is invoked; whether the dialog was actually shown is not
                // checked.
                reviewHelper.markReviewRequested()
            }
        }
    }
}
