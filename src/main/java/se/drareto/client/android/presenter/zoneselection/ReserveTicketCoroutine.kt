package se.drareto.client.android.presenter.zoneselection

import directpayment.PaymentResult
import kotlinx.coroutines.CoroutineScope
import app.directpayment.ui.ReservationRequest
import app.directpayment3.ReservationInfo
import ticket.ReserveTicket

internal class ReserveTicketCoroutine(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val data: ReserveTicket.Data,
    private val reservation: PaymentResult<ReservationInfo>
) {

    /**
     * Reserves the ticket named by data.ticketId. The presenter is passed along so the use case
     * can report results back to it.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        presenter.ticketReservationUseCase.reserveTicket(
            reservationRequest = ReservationRequest.Reserve(data.ticketId),
            reservation = reservation,
            presenter = presenter
        )
    }
}
