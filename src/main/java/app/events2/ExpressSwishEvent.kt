/*
 * Event "create_account_express_swish", printed simply as "ExpressSwish".
 */
package app.events2

data object ExpressSwishEvent : AnalyticsEvent("create_account_express_swish") {
    override fun toString() = "ExpressSwish"
}
