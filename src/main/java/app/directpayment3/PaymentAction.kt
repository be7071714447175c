/*
 * Enumerates the three next steps a payment flow can take.
 */
package app.directpayment3

enum class PaymentAction {
    PollForStatus,
    PerformSwishPayment,
    PerformWebPayment
}
