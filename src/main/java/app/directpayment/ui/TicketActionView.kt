/*
 * Contract for presenting a ticket reservation flow, where the action, selection and result calls
 * also take an ActionListener to report back through. showResult is suspend, so it must be called
 * from a coroutine.
 */
package app.directpayment.ui

import app.directpayment3.PaymentData
import app.directpayment3.ReserveTicketData
import app.directpayment3.ReservationInfo
import directpayment.PaymentResult

interface TicketActionView {
    fun detachView()
    fun showAction(
        selection: ReservationRequest,
        onStatusChanged: ActionListener,
    )
    fun showSelection(
        selection: ReservationRequest,
        paymentInfo: PaymentResult<ReservationInfo>,
        onStatusChanged: ActionListener,
    )
    fun showState(status: PaymentData)
    suspend fun showResult(
        data: ReserveTicketData,
        onStatusChanged: ActionListener,
    )
}
