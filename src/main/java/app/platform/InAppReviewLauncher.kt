/*
 * Shows the Play in-app review flow for an activity, gated by a prompter built from the app's
 * version code. shouldShowReview only reads that prompter. showReview requests review info
 * asynchronously and, on success, launches the flow and marks the prompter as prompted. A failed
 * request leaves the prompter untouched.
 */
package app.platform

import android.app.Activity
import app.review.ReviewPrompterFactory
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import errors.InAppReviewer

internal class InAppReviewLauncher(private val activity: Activity) : InAppReviewer {
    private val reviewHelper = ReviewPrompterFactory.create(
        applicationContext = activity.applicationContext,
        versionCode = PackageInfoReader.getVersionCode(activity),
    )

    override fun shouldShowReview(): Boolean = reviewHelper.shouldPrompt

    override fun showReview() {
        val manager: ReviewManager = ReviewManagerFactory.create(activity)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val info: ReviewInfo = task.result!!
                manager.launchReviewFlow(activity, info)
                // The prompter is marked right after the launch call, without waiting for the
                // review flow to finish.
                reviewHelper.onPrompted()
            }
        }
    }
}
