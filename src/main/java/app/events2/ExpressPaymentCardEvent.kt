/*
 * Event "create_account_express_payment_card", one of the express account-creation events.
 */
package app.events2

data object ExpressPaymentCardEvent : AnalyticsEvent("create_account_express_payment_card") {
    override fun toString() = "ExpressPaymentCard"
}
