/*
 * Holds what a billing update returns: a welcome message and two optional link URLs.
 */
package account

data class UpdateBillingInfoResult(
    val welcomeMessage: String,
    val addCreditCardUrl: String?,
    val changePaymentMethodUrl: String?
)
