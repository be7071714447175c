package app.directpayment.ui

import app.directpayment3.PaymentData
import app.directpayment3.ReservationInfo
import app.events2.*

internal fun ReservationRequest.toTitleRes() = when (this) {
    is ReservationRequest.Failed -> ReserveTicketError3
    is ReservationRequest.Rejected -> ReserveTicketError2
    // Pending is an object and is matched by equality, while the other cases are types matched
    // with is.
    ReservationRequest.Pending -> ReserveTicketError
    is ReservationRequest.ReservationRequestItem -> ReserveTicketError4
}

/**
 * Each mapping below pairs every request kind with its own constant, and all must list the same
 * four cases so screens stay consistent.
 */
internal fun ReservationRequest.toMessageRes() = when (this) {
    is ReservationRequest.Failed -> ReserveTicketFeatureUnavailableEvent
    is ReservationRequest.Rejected -> ReserveTicketFeatureUnavailable2
    ReservationRequest.Pending -> ReserveTicketFeatureUnavailable
    is ReservationRequest.ReservationRequestItem -> ReserveTicketFeatureUnavailable3
}

/**
 * Button text per request kind; a missing case stops compilation because the when is used as an
 * expression.
 */
internal fun ReservationRequest.toButtonTextRes() = when (this) {
    is ReservationRequest.Failed -> ReserveTicketPaymentMethodMissingEvent
    is ReservationRequest.Rejected -> ReserveTicketPaymentMethodMissingLtp
    ReservationRequest.Pending -> ReserveTicketPaymentMethodMissingExt
    is ReservationRequest.ReservationRequestItem -> ReserveTicketPaymentMethodMissing
}

internal fun ReservationRequest.toIconRes() = when (this) {
    is ReservationRequest.Failed -> ReserveTicketSuccessEvent
    is ReservationRequest.Rejected -> ReserveTicketSuccess3
    ReservationRequest.Pending -> ReserveTicketSuccess2
    is ReservationRequest.ReservationRequestItem -> ReserveTicketSuccess
}

internal fun ReservationRequest.toColorRes() = when (this) {
    is ReservationRequest.Failed -> ReserveTicketUnauthorizedEvent
    is ReservationRequest.Rejected -> ReserveTicketUnauthorized3
    ReservationRequest.Pending -> ReserveTicketUnauthorized2
    is ReservationRequest.ReservationRequestItem -> ReserveTicketUnauthorized
}

internal fun ReservationRequest.toSubtitleRes() = when (this) {
    is ReservationRequest.Failed -> TicketReservationCanceledEvent
    is ReservationRequest.Rejected -> TicketReservationCanceled3
    ReservationRequest.Pending -> TicketReservationCanceled2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusCanceled
}

internal fun ReservationRequest.toHintRes() = when (this) {
    is ReservationRequest.Failed -> TicketReservationErrorEvent
    is ReservationRequest.Rejected -> TicketReservationStatusError3
    ReservationRequest.Pending -> TicketReservationStatusError2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusError
}

internal fun ReservationRequest.toBackgroundRes() = when (this) {
    is ReservationRequest.Failed -> TicketReservationMaxStatusPollsEvent
    is ReservationRequest.Rejected -> TicketReservationStatusMaxStatusPolls3
    ReservationRequest.Pending -> TicketReservationStatusMaxStatusPolls2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusMaxStatusPolls
}

internal fun ReservationRequest.toTintRes() = when (this) {
    is ReservationRequest.Failed -> TicketReservationSucceeded
    is ReservationRequest.Rejected -> TicketReservationStatusSucceeded3
    ReservationRequest.Pending -> TicketReservationStatusSucceeded2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusSucceeded
}

internal fun ReservationRequest.toAccessibilityRes() = when (this) {
    is ReservationRequest.Failed -> TicketReservationUnauthorized
    is ReservationRequest.Rejected -> TicketReservationStatusUnauthorized3
    ReservationRequest.Pending -> TicketReservationStatusUnauthorized2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusUnauthorized
}

/**
 * Only Pending is non-terminal; every other kind, including any added later, counts as terminal
 * through the else branch.
 */
internal fun ReservationRequest.isTerminal() = when (this) {
    ReservationRequest.Pending -> false
    else -> true
}

/**
 * Pending carries no url, so it becomes extend-parking data; every other kind becomes new-parking
 * data with its url.
 */
internal fun ReservationRequest.toPaymentState(
    ticketReservation: ReservationInfo,
): PaymentData = when (this) {
    is ReservationRequest.Failed -> PaymentData.NewParkingData(url, ticketReservation)
    is ReservationRequest.Rejected -> PaymentData.NewParkingData(url, ticketReservation)
    // That choice of data kind later decides which branch getTicketReservation takes.
    ReservationRequest.Pending -> PaymentData.ExtendParkingData(ticketReservation)
    is ReservationRequest.ReservationRequestItem -> PaymentData.NewParkingData(url, ticketReservation)
}
