/*
 * Maps a ticket reservation DTO to ReservationInfo, turning a null authorize URL into an empty
 * string.
 */
package directpayment

import app.directpayment3.ReservationInfo
import se.drareto.client.android.network.dto.TicketReservationDto

fun TicketReservationDto.toReservation(): ReservationInfo {
    return ReservationInfo(
        ticketReservationId,
        paymentReservationId,
        authorizePaymentReservationUrl ?: "",
    )
}
