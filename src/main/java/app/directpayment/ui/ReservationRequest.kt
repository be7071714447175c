package app.directpayment.ui

import zone.Zone

/**
 * What a ticket reservation is for; each kind has its own analytics events.
 */
sealed class ReservationRequest {
    /** A new short-term parking in a zone. */
    data class NewParking(val zone: Zone) : ReservationRequest()

    /** A long-term ticket bought in a zone. */
    data class ZoneReservation(val zone: Zone) : ReservationRequest()

    /** More time for the ongoing short-term parking. */
    data object ExtendParking : ReservationRequest()

    /** An extension of a long-term ticket in its zone. */
    data class ReservationRequestItem(val zone: Zone) : ReservationRequest()
}
