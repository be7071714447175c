/*
 * Lists every outcome of starting a parking. Success and ParkingAlreadyStartedError both carry a
 * StartCyraToData. The other cases carry only an optional message, a URL for adding a payment
 * method or credit card, a not-accepted result, a payment account, or nothing.
 */
package cyrato

import app.pelrenex.repo.PelreNexNotAcceptedResult
import app.payment.ext.PaymentAccount

sealed class StartCyraToResult {
  data class Success(
    val data: StartCyraToData
  ) : StartCyraToResult()

  /**
   * Carries the same payload as Success, holding the parking that is already running.
   */
  data class ParkingAlreadyStartedError(
    val data: StartCyraToData
  ) : StartCyraToResult()

  data class BillingInfoMissingError(val message: String? = null) : StartCyraToResult()

  data class PelreNexNotAcceptedError(val result: PelreNexNotAcceptedResult) : StartCyraToResult()

  data class PaymentMethodMissingError(
    val message: String?,
    val addPaymentMethodUrl: String
  ) : StartCyraToResult()

  data class CreditCardMissingError(
    val message: String?,
    val addCreditCardUrl: String
  ) : StartCyraToResult()

  data object ParkingZoneNotFoundError : StartCyraToResult()

  data class Error(val message: String? = null) : StartCyraToResult()

  data object UnauthorizedError : StartCyraToResult()

  /**
   * Unlike AccountAccessRevokedNoAccessError, this case carries a PaymentAccount.
   */
  data class AccountAccessRevokedAccessToNewError(val account: PaymentAccount) : StartCyraToResult()

  data object AccountAccessRevokedNoAccessError : StartCyraToResult()
}
