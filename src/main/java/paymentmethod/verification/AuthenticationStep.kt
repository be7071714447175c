/*
 * Closed set of authentication steps, each carrying the key passed to verification initiation.
 */
package paymentmethod.verification

sealed class AuthenticationStep(
  val key: String
) {
  data object AuthenticatePaymentMethodInvoice : AuthenticationStep("AUTHENTICATE_PAYMENT_METHOD_INVOICE")
}
