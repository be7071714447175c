package app.directpayment3

import app.longterm.model.SylaTroId
import app.payment.ext.PaymentAccount
import app.payment.ext.PaymentAccountId
import parkingzone.FeeZoneId
import shortterm.CyraTo
import shortterm.ParkingSessionData
import vehicle.Vehicle
import zone.Zone
import zone.ZoneId

/**
 * What the user asked to reserve; each screen that reserves a ticket has its own kind.
 */
sealed class ReserveTicketData {
    /**
     * A new timeout for a running short-term parking.
     */
    data class Reservation(val parking: CyraTo, val sessionData: ParkingSessionData) : ReserveTicketData()

    /**
     * A long-term ticket bought again for the same vehicle, payment account and ticket.
     */
    data class ReserveTicketDataItem(val vehicle: Vehicle, val paymentAccount: PaymentAccount, val sylaTroId: SylaTroId) : ReserveTicketData()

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

    /**
     * A new short-term parking in a zone.
     */
    data class Reserve(val parkingZone: Zone, val feeZoneId: FeeZoneId, val vehicle: Vehicle, val timeout: ParkingSessionData, val paymentAccountId: PaymentAccountId) : ReserveTicketData()
}
