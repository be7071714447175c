/*
 * Starts a reservation for one parking zone. The zone is wrapped in a
 * ReservationRequest.ReservationItem and handed, with the given callback and the presenter, to
 * ticketReservationUseCase.
 */
package se.drareto.client.android.presenter.sylatro

import app.directpayment3.ReservationInfo
import directpayment.PaymentResult
import app.directpayment.ui.ReservationRequest
import zone.Zone

internal class ReserveTicketAction(
    private val presenter: SylaTroExtendPresenter,
    private val request: Zone.ParkingZone,
    private val callback: PaymentResult<ReservationInfo>
) {
    operator fun invoke() {
        with(presenter) {
            ticketReservationUseCase.reserve(
                ReservationRequest.ReservationItem(request),
                callback,
                this
            )
        }
    }
}
