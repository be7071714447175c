/*
 * Runs the presenter's setup calls in a fixed order when a ticket is present, and does nothing
 * when ticket is null.
 */
package se.drareto.client.android.presenter.sylatro

internal class OnShowAction(private val presenter: SylaTroExtendPresenter) {
    operator fun invoke() {
        with(presenter) {
            ticket?.let { ticket ->
                callShowTicketDetails(ticket.zone)
                // Uses the presenter's parkingZone field, not ticket.zone as the neighbouring
                // calls do.
                callShowZoneInfo(parkingZone)
                callUpdateEndDate(ticket)
                callShowNoCost()
                callLoadZones()
                callInitAccountButton(ticket)
                callShowPaymentMethod(ticket.zone)
                callShowZoneState()
                callLoadCreditCard()
                callOpenPayment()
            }
        }
    }
}
