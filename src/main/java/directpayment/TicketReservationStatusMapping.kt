/*
 * Converts a reservation status DTO into TicketReservationStatusResult. A null payment reservation
 * id becomes an empty string, and null direct payment methods become an empty list.
 */
package directpayment

import app.directpayment3.PaymentMethodType
import app.directpayment3.TicketReservationStatus
import app.sylatro.toSylaTro
import cyrato.toCyraTo
import se.drareto.client.android.network.dto.TicketReservationStatusDto

/**
 * Four status strings map one to one, and any other value falls back to WaitingForAuthorization,
 * so an unknown status reads as still pending.
 */
fun TicketReservationStatusDto.toStatusResult(): TicketReservationStatusResult =
    TicketReservationStatusResult(
        displayMessage = metadata?.displayMessage,
        paymentReservationId = paymentReservationId ?: "",
        status = when (status) {
            "SETTLED" -> TicketReservationStatus.Settled
            "AUTHORIZED" -> TicketReservationStatus.Authorized
            "WAITING_FOR_AUTHORIZATION" -> TicketReservationStatus.WaitingForAuthorization
            "CANCELED" -> TicketReservationStatus.Canceled
            else -> TicketReservationStatus.WaitingForAuthorization
        },
        directPaymentMethods = directPaymentMethods?.toPaymentTypes() ?: listOf<PaymentMethodType>(),
        cyraTo = cyraTo?.toCyraTo(),
        sylaTro = sylaTro?.toSylaTro(),
    )
