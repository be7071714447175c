/*
 * Serializable ticket reservation holding its payment reservation id and authorization URL,
 * written under a fixed serial name.
 */
package app.directpayment3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.directpayment.TicketReservation")
data class TicketReservation(
    val id: String,
    val paymentReservationId: String,
    val authorizePaymentReservationUrl: String
)
