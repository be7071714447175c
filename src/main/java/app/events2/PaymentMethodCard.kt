/*
 * Singleton "dp_change_payment_method_card" analytics event that prints as "PaymentCard".
 */
package app.events2

public data object PaymentMethodCard: AnalyticsEvent("dp_change_payment_method_card") {
    override fun toString(): String = "PaymentCard"
}
