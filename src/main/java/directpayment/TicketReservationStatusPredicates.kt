/*
 * Payment counts as done only when the status is Authorized or Settled.
 */
package directpayment

import app.directpayment3.TicketReservationStatus

fun TicketReservationStatusResult.isPaymentCompleted(): Boolean =
    status == TicketReservationStatus.Authorized || status == TicketReservationStatus.Settled
