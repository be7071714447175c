/*
 * Result of a refresh: the accounts, an optional server message and the available account options.
 */
package paymentaccount

import app.payment.ext.AvailablePaymentAccount
import app.payment.ext.PaymentAccount

data class RefreshPaymentAccountData(
  val paymentAccounts: List<PaymentAccount>,
  val message: String?,
  val availablePaymentAccounts: List<AvailablePaymentAccount>
)
