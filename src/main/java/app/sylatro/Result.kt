/*
 * Models an operation's outcome as either Success carrying data or one of several error cases.
 * Each error is a Result<Nothing>, and because T is declared out, any error can stand in for a
 * Result of any type. Some errors carry a URL for adding a payment method or credit card, or the
 * affected business account.
 */
package app.sylatro

import app.pelrenex.repo.PelreNexNotAcceptedResult
import app.payment.ext.PaymentAccount

sealed class Result<out T> {

    data class Success<out T>(
        val data: T
    ) : Result<T>()

    data class PelreNexNotAcceptedError(
        val data: PelreNexNotAcceptedResult
    ) : Result<Nothing>()

    data object UnauthorizedError : Result<Nothing>()

    data class PaymentMethodMissingError(
        val message: String?,
        val addPaymentMethodUrl: String,
    ) : Result<Nothing>()

    data class BillingInfoMissingError(
        val message: String? = null,
    ) : Result<Nothing>()

    data class CreditCardMissingError(
        val message: String?,
        val addCreditCardUrl: String,
    ) : Result<Nothing>()

    data class BusinessAccountAccessRevokedAccessToNewError(
        val account: PaymentAccount,
    ) : Result<Nothing>()

    data object BusinessAccountAccessRevokedNoAccessError : Result<Nothing>()

    data class Error(val message: String? = null) : Result<Nothing>()
}
