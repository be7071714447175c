/*
 * Review prompt contract, split into a yes-or-no decision and the showing action.
 */
package errors

interface InAppReviewer {
    fun shouldShowReview(): Boolean
    fun showReview()
}
