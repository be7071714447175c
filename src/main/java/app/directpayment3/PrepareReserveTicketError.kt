/*
 * Only PrepareErrorMessage carries data, and its message may be null, so showing it needs a
 * fallback text.
 */
package app.directpayment3

/**
 * Why a ticket could not be reserved before payment: an error message, no payment method, or a
 * payment method (PayPal) whose set-up is not complete.
 */
sealed class PrepareReserveTicketError {
    data class PrepareErrorMessage(val message: String?) : PrepareReserveTicketError()
    data object PrepareErrorPayment : PrepareReserveTicketError()
    data object PrepareErrorCard : PrepareReserveTicketError()
}
