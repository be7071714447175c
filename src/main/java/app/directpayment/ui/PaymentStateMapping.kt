/*
 * Turns a polled ticket reservation status into canceled, succeeded with a payload, or poll again.
 * The two functions share this logic but read different fields, sylaTro and cyraTo, and return
 * different result types.
 */
package app.directpayment.ui

import app.directpayment3.NewParkingStatus
import app.directpayment3.PollResult
import app.directpayment3.TicketReservationStatus
import directpayment.TicketReservationStatusResult
import directpayment.isPaymentCompleted

internal fun TicketReservationStatusResult.toPaymentResultState(): PollResult = when {
    // Cancellation is checked before completion, so a canceled status wins even if the payment
    // also counts as completed.
    status == TicketReservationStatus.Canceled -> PollResult.Canceled
    isPaymentCompleted() -> {
        val ltp = sylaTro
        if (ltp != null) {
            PollResult.Succeeded(ltp)
        } else {
            PollResult.PollAgain
        }
    }
    else -> PollResult.PollAgain
}

internal fun TicketReservationStatusResult.toPaymentMethodState(): NewParkingStatus = when {
    status == TicketReservationStatus.Canceled -> NewParkingStatus.Canceled
    isPaymentCompleted() -> {
        val stp = cyraTo
        if (stp != null) {
            NewParkingStatus.Succeeded(stp)
        } else {
            NewParkingStatus.PollAgain
        }
    }
    else -> NewParkingStatus.PollAgain
}
