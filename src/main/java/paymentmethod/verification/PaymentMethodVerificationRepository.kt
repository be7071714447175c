/*
 * Contract for starting a payment method verification and fetching its status by authentication
 * id.
 */
package paymentmethod.verification

import action.Result

interface PaymentMethodVerificationRepository {
  suspend fun initiateBankId(
    authenticationStep: AuthenticationStep
  ): Result<BankIDInitiateResult>

  suspend fun getStatusForBankId(
    authenticationId: String
  ): Result<BankIDStatusResult>
}
