/*
 * Event "dp_change_payment_method_new_card", the card counterpart of GooglePayEvent.
 */
package app.events2

data object NewPaymentCardEvent : AnalyticsEvent("dp_change_payment_method_new_card") {
    override fun toString() = "NewPaymentCard"
}
