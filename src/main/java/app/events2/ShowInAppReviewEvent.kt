/*
 * Parameterless event "show_in_app_review", printed as "ShowInAppReview".
 */
package app.events2

data object ShowInAppReviewEvent : AnalyticsEvent("show_in_app_review") {
    override fun toString() = "ShowInAppReview"
}
