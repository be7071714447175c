/*
 * Singleton "dp_change_payment_method_paypal" analytics event that prints as "PayPal".
 */
package app.events2

public data object PaymentMethodPayPal: AnalyticsEvent("dp_change_payment_method_paypal") {
    override fun toString(): String = "PayPal"
}
