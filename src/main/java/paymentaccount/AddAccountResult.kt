/*
 * Outcomes of adding a payment account: success with a message, a duplicate's name, two
 * authorization failures, or an error with an optional message.
 */
package paymentaccount

sealed class AddAccountResult {
    data class Success(val message: String) : AddAccountResult()
    data class AccountAlreadyExistsError(val accountName: String) : AddAccountResult()
    data object UnauthorizedError : AddAccountResult()
    data object AccountAccessRevokedError : AddAccountResult()
    data class Error(val message: String? = null) : AddAccountResult()
}
