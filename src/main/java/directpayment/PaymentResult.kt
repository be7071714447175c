/*
 * Result of a payment operation: Success carries data, and the other cases are errors typed as
 * Nothing, so any of them fits any PaymentResult<T>.
 */
package directpayment

sealed class PaymentResult<out T> {
    data class Success<out T>(val data: T) : PaymentResult<T>()
    data class FeatureUnavailableError(val message: String? = null) : PaymentResult<Nothing>()
    data class Error(val message: String? = null) : PaymentResult<Nothing>()
    data object UnauthorizedError : PaymentResult<Nothing>()
    data object DirectPaymentMethodMissingError  : PaymentResult<Nothing>()
}
