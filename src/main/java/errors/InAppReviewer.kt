package errors

interface InAppReviewer {
    fun isReviewAvailable(): Boolean
    fun requestReview()
}
