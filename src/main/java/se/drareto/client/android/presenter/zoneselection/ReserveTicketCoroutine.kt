/*
 * Starts a ticket reservation for either presenter by wrapping ticket details in
 * ReservationRequest.Reserve and passing the given PaymentResult and the presenter on.
 */
package se.drareto.client.android.presenter.zoneselection

import directpayment.PaymentResult
import kotlinx.coroutines.CoroutineScope
import app.directpayment.ui.ReservationRequest
import app.directpayment3.ReservationInfo
import ticket.ReserveTicket
import app.directpayment3.ReserveTicketData

internal class ReserveTicketCoroutine(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val data: ReserveTicket.Data,
    private val reservation: PaymentResult<ReservationInfo>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // For the long-term presenter, the request is built from the ticket id and goes through
        // ticketReservationUseCase.
        presenter.ticketReservationUseCase.reserveTicket(
            reservationRequest = ReservationRequest.Reserve(data.ticketId),
            reservation = reservation,
            presenter = presenter
        )
    }
}

internal fun ParkingZoneDetailsShortTermPresenter.reserveTicketCoroutine(ticket: ReserveTicketData.Ticket, result: PaymentResult<ReservationInfo>) {
    // For the short-term presenter, the request carries the ticket's etaMins and goes to
    // paymentController, with this presenter as handler.
    paymentController.reserve(
        request = ReservationRequest.Reserve(etaMins = ticket.etaMins),
        result = result,
        handler = this@reserveTicketCoroutine
    )
}
