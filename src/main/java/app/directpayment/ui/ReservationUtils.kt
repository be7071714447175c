/*
 * Reads the ReservationInfo out of either PaymentData variant and uses its redirectUrl to decide
 * how the payment proceeds.
 */
package app.directpayment.ui

import app.directpayment3.PaymentAction
import app.directpayment3.PaymentData
import app.directpayment3.ReservationInfo

internal fun PaymentData.getTicketReservation(): ReservationInfo = when (this) {
    is PaymentData.NewParkingData -> reservationInfo
    is PaymentData.ExtendParkingData -> reservationInfo
}

internal fun PaymentData.resolvePaymentActionType(): PaymentAction {
    val reservation = getTicketReservation()
    return when {
        reservation.redirectUrl.isEmpty() -> PaymentAction.PollForStatus
        reservation.redirectUrl.startsWith("swish://") -> PaymentAction.PerformSwishPayment
        else -> PaymentAction.PerformWebPayment
    }
}
