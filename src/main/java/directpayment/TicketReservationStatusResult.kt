/*
 * Holds a mapped reservation status; the id and method list are never null because toStatusResult
 * fills in defaults.
 */
package directpayment

import app.directpayment3.PaymentMethodType
import app.directpayment3.TicketReservationStatus
import app.longterm.model.SylaTro
import shortterm.CyraTo

data class TicketReservationStatusResult(
    val displayMessage: String?,
    val paymentReservationId: String,
    val status: TicketReservationStatus,
    val directPaymentMethods: List<PaymentMethodType>,
    val cyraTo: CyraTo?,
    val sylaTro: SylaTro?,
)
