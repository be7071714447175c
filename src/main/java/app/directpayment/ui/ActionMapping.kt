/*
 * Translates each kind of ReservationRequest into what a caller needs: ten functions each pick one
 * constant per request kind, isTerminal separates extension from the rest, and toPaymentState
 * wraps a ReservationInfo into PaymentData. Every when expression here except isTerminal lists all
 * four kinds with no else branch. Because ReservationRequest must therefore be sealed, adding a
 * new subtype stops these functions compiling until each one gains a case.
 */
package app.directpayment.ui

import app.directpayment3.PaymentData
import app.directpayment3.ReservationInfo
import app.events2.*

internal fun ReservationRequest.toTitleRes() = when (this) {
    is ReservationRequest.NewParking -> ReserveTicketError3
    is ReservationRequest.ZoneReservation -> ReserveTicketError2
    // ExtendParking is an object and is matched by equality, while the other cases are types
    // matched with is.
    ReservationRequest.ExtendParking -> ReserveTicketError
    is ReservationRequest.ReservationRequestItem -> ReserveTicketError4
}

/**
 * NewParking yields the Event-suffixed constant, ZoneReservation the 2 variant, ExtendParking the
 * unsuffixed one and ReservationRequestItem the 3 variant.
 */
internal fun ReservationRequest.toMessageRes() = when (this) {
    is ReservationRequest.NewParking -> ReserveTicketFeatureUnavailableEvent
    is ReservationRequest.ZoneReservation -> ReserveTicketFeatureUnavailable2
    ReservationRequest.ExtendParking -> ReserveTicketFeatureUnavailable
    is ReservationRequest.ReservationRequestItem -> ReserveTicketFeatureUnavailable3
}

/**
 * The suffixes differ from the other tables: NewParking gets Event, ZoneReservation Ltp,
 * ExtendParking Ext and ReservationRequestItem the unsuffixed constant.
 */
internal fun ReservationRequest.toButtonTextRes() = when (this) {
    is ReservationRequest.NewParking -> ReserveTicketPaymentMethodMissingEvent
    is ReservationRequest.ZoneReservation -> ReserveTicketPaymentMethodMissingLtp
    ReservationRequest.ExtendParking -> ReserveTicketPaymentMethodMissingExt
    is ReservationRequest.ReservationRequestItem -> ReserveTicketPaymentMethodMissing
}

/**
 * NewParking gets the Event constant, ZoneReservation the 3 variant, ExtendParking the 2 variant
 * and ReservationRequestItem the unsuffixed one.
 */
internal fun ReservationRequest.toIconRes() = when (this) {
    is ReservationRequest.NewParking -> ReserveTicketSuccessEvent
    is ReservationRequest.ZoneReservation -> ReserveTicketSuccess3
    ReservationRequest.ExtendParking -> ReserveTicketSuccess2
    is ReservationRequest.ReservationRequestItem -> ReserveTicketSuccess
}

/**
 * Mirrors toIconRes suffix for suffix; ExtendParking, for instance, yields
 * ReserveTicketUnauthorized2.
 */
internal fun ReservationRequest.toColorRes() = when (this) {
    is ReservationRequest.NewParking -> ReserveTicketUnauthorizedEvent
    is ReservationRequest.ZoneReservation -> ReserveTicketUnauthorized3
    ReservationRequest.ExtendParking -> ReserveTicketUnauthorized2
    is ReservationRequest.ReservationRequestItem -> ReserveTicketUnauthorized
}

/**
 * Only ReservationRequestItem's constant has Status in its name; the other kinds use the Event, 3
 * and 2 forms without it.
 */
internal fun ReservationRequest.toSubtitleRes() = when (this) {
    is ReservationRequest.NewParking -> TicketReservationCanceledEvent
    is ReservationRequest.ZoneReservation -> TicketReservationCanceled3
    ReservationRequest.ExtendParking -> TicketReservationCanceled2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusCanceled
}

/**
 * NewParking's constant omits Status, while ZoneReservation, ExtendParking and
 * ReservationRequestItem use the StatusError 3, 2 and unsuffixed forms.
 */
internal fun ReservationRequest.toHintRes() = when (this) {
    is ReservationRequest.NewParking -> TicketReservationErrorEvent
    is ReservationRequest.ZoneReservation -> TicketReservationStatusError3
    ReservationRequest.ExtendParking -> TicketReservationStatusError2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusError
}

/**
 * Follows the layout of toHintRes: NewParking maps to the Event constant, and the others map to
 * the StatusMaxStatusPolls 3, 2 and unsuffixed forms.
 */
internal fun ReservationRequest.toBackgroundRes() = when (this) {
    is ReservationRequest.NewParking -> TicketReservationMaxStatusPollsEvent
    is ReservationRequest.ZoneReservation -> TicketReservationStatusMaxStatusPolls3
    ReservationRequest.ExtendParking -> TicketReservationStatusMaxStatusPolls2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusMaxStatusPolls
}

/**
 * Here NewParking maps to TicketReservationSucceeded, which has no Event suffix, unlike its
 * entries in the preceding tables.
 */
internal fun ReservationRequest.toTintRes() = when (this) {
    is ReservationRequest.NewParking -> TicketReservationSucceeded
    is ReservationRequest.ZoneReservation -> TicketReservationStatusSucceeded3
    ReservationRequest.ExtendParking -> TicketReservationStatusSucceeded2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusSucceeded
}

/**
 * As in toTintRes, NewParking gets a constant with neither Status nor Event in its name, and the
 * other kinds follow the 3, 2, unsuffixed order.
 */
internal fun ReservationRequest.toAccessibilityRes() = when (this) {
    is ReservationRequest.NewParking -> TicketReservationUnauthorized
    is ReservationRequest.ZoneReservation -> TicketReservationStatusUnauthorized3
    ReservationRequest.ExtendParking -> TicketReservationStatusUnauthorized2
    is ReservationRequest.ReservationRequestItem -> TicketReservationStatusUnauthorized
}

/**
 * Only ExtendParking is non-terminal; every other kind, including any added later, counts as terminal
 * through the else branch.
 */
internal fun ReservationRequest.isTerminal() = when (this) {
    ReservationRequest.ExtendParking -> false
    else -> true
}

/**
 * ExtendParking carries no zone, so it becomes extend-parking data; every other kind becomes
 * new-parking data with its zone.
 */
internal fun ReservationRequest.toPaymentState(
    ticketReservation: ReservationInfo,
): PaymentData = when (this) {
    is ReservationRequest.NewParking -> PaymentData.NewParkingData(zone, ticketReservation)
    is ReservationRequest.ZoneReservation -> PaymentData.NewParkingData(zone, ticketReservation)
    ReservationRequest.ExtendParking -> PaymentData.ExtendParkingData(ticketReservation)
    is ReservationRequest.ReservationRequestItem -> PaymentData.NewParkingData(zone, ticketReservation)
}
