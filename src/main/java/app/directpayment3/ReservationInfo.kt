package app.directpayment3

/**
 * A ticket reservation awaiting payment: the server's reservation ids and the page where the
 * payment is authorized (empty when none is needed).
 */
data class ReservationInfo(
    val reservationId: String,
    val reference: String,
    val redirectUrl: String,
)
