package se.drareto.client.android.presenter.zoneselection

import directpayment.PaymentResult
import app.directpayment3.ReservationInfo
import app.directpayment3.ReserveTicketData
import app.directpayment.ui.ReservationRequest

internal fun ParkingZoneDetailsShortTermPresenter.reserveTicketCoroutine(ticket: ReserveTicketData.Ticket, result: PaymentResult<ReservationInfo>) {
    // The presenter itself is the handler, and only the ticket's ETA minutes go into the
    // reservation request.
    paymentController.reserve(
        request = ReservationRequest.Reserve(etaMins = ticket.etaMins),
        result = result,
        handler = this@reserveTicketCoroutine
    )
}
