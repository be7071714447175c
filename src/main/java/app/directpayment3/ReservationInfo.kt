package app.directpayment3

import kotlinx.serialization.Serializable

/**
 * A ticket reservation awaiting payment: the server's reservation ids and the page where the
 * payment is authorized (empty when none is needed).
 */
@Serializable
data class ReservationInfo(
    val reservationId: String,
    val reference: String,
    val redirectUrl: String,
)
