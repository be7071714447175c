/*
 * Mapped verification status, message and payment method link; absent text arrives as empty
 * strings.
 */
package paymentmethod.verification

import registration.status.ApplicationStatus

data class BankIDStatusResult(
  val status: ApplicationStatus,
  val message: String,
  val paymentMethodUrl: String,
)
