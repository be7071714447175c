package app.directpayment3

import app.payment.ext.PaymentAccount
import vehicle.Vehicle
import zone.Zone
import zone.ZoneId

/**
 * What the user asked to reserve; each screen that reserves a ticket has its own kind.
 */
sealed class ReserveTicketData {
    /**
     * A long-term ticket on a zone; other is the id of the ticket it renews, or 0.
     */
    data class Valid(
        val zone: Zone,
        val id: ZoneId,
        val vehicle: Vehicle,
        val account: PaymentAccount,
        val other: Long,
    ) : ReserveTicketData()
}
