/*
 * Parameterless event "create_account_express_paypal", printed without the Event suffix.
 */
package app.events2

data object ExpressPayPalEvent : AnalyticsEvent("create_account_express_paypal") {
    override fun toString() = "ExpressPayPal"
}
