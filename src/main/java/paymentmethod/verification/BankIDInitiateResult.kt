/*
 * Identifiers returned when verification starts; absent response fields arrive as empty strings.
 */
package paymentmethod.verification

data class BankIDInitiateResult(
  val authenticationId: String,
  val autoStartToken: String,
)
