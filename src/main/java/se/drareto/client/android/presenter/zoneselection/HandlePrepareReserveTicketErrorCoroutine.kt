/*
 * Ends a failed ticket-reservation preparation on the short-term zone presenter: progress is
 * hidden and the controller's task is finished as a failure.
 */
package se.drareto.client.android.presenter.zoneselection

import task.Task
import app.directpayment3.PrepareReserveTicketError

internal fun ParkingZoneDetailsShortTermPresenter.handlePrepareReserveTicketErrorCoroutine(result: PrepareReserveTicketError) {
    view?.hideProgress()
    controller.finish(Task.Outcome.Failure)
    // Each error kind goes to its own handler on the direct payment controller.
    when (result) {
        is PrepareReserveTicketError.PrepareErrorPayment -> directPaymentHandlerController.handlePaymentError()
        is PrepareReserveTicketError.PrepareErrorCard -> directPaymentHandlerController.handleCardError()
    }
}
