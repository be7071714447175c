package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

/**
 * status is SETTLED, AUTHORIZED, WAITING_FOR_AUTHORIZATION or CANCELED.
 */
@Serializable
data class TicketReservationStatusDto(
    val metadata: MetadataDto?,
    val paymentReservationId: String?,
    val status: String,
    val directPaymentMethods: List<DirectPaymentMethodDto>?,
    val cyraTo: CyraToDto?,
    val sylaTro: SylaTroDto?,
)
