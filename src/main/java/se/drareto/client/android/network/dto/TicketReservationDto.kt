/*
 * Serializable ticket and payment reservation ids, plus an authorization URL that may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TicketReservationDto(
    val ticketReservationId: String,
    val paymentReservationId: String,
    val authorizePaymentReservationUrl: String?,
)
