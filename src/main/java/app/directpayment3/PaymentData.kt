/*
 * Each subclass needs @Serializable, and Zone and ReservationInfo must be serializable too, for
 * the sealed hierarchy to encode; a new subclass needs the annotation as well.
 */
package app.directpayment3

import kotlinx.serialization.Serializable
import zone.Zone

/**
 * A reservation waiting for payment: for a new parking or ticket in a zone, or for extending the
 * ongoing parking. Passed between screens in serialized form.
 */
@Serializable
sealed class PaymentData {
    @Serializable
    data class NewParkingData(val zone: Zone, val reservationInfo: ReservationInfo) : PaymentData()

    @Serializable
    data class ExtendParkingData(val reservationInfo: ReservationInfo) : PaymentData()
}
