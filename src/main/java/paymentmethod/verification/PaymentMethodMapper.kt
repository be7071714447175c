/*
 * Converts verification network responses into result types, turning absent fields into empty
 * strings and status codes into ApplicationStatus values.
 */
package paymentmethod.verification

import registration.status.ApplicationStatus
import se.drareto.client.android.network.response.GetStatusForPaymentMethodVerificationResponse
import se.drareto.client.android.network.response.InitiatePaymentMethodVerificationResponse

fun GetStatusForPaymentMethodVerificationResponse.toBankIdStatusResult(): BankIDStatusResult =
  BankIDStatusResult(
    status = when (status) {
      "PENDING" -> ApplicationStatus.Pending
      "COMPLETE" -> ApplicationStatus.Complete
      "FAILED_SSN" -> ApplicationStatus.FailedSocialSecurityNumber
      "FAILED_TO_START" -> ApplicationStatus.FailedToStart
      "FAILED_ADDRESS" -> ApplicationStatus.FailedAddress
      else -> ApplicationStatus.FailedSocialSecurityNumber
    },
    message = statusMessage ?: "",
    // The credit card link is preferred; the payment method link is the fallback
    paymentMethodUrl = links?.find { it.rel == "credit-card" }?.href
      ?: links?.find { it.rel == "payment-method" }?.href ?: ""
  )

/**
 * A missing id or token gives an empty string rather than a failure.
 */
fun InitiatePaymentMethodVerificationResponse.toBankIdInitiateResult(): BankIDInitiateResult =
  BankIDInitiateResult(
    authenticationId = authenticationId ?: "",
    autoStartToken = autoStartToken ?: "",
  )
