/*
 * Lists the direct payment providers, each paired with a display label.
 */
package directpayment

internal enum class DirectPaymentProvider(val label: String) {
    Paypal(label = "Braintree"),
    Swish(label = "Swish")
}
