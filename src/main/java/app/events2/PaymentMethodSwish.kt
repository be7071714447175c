/*
 * Singleton "dp_change_payment_method_swish" analytics event that prints as "Swish".
 */
package app.events2

public data object PaymentMethodSwish: AnalyticsEvent("dp_change_payment_method_swish") {
    override fun toString(): String = "Swish"
}
