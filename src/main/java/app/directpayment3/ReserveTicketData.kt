package app.directpayment3

import shortterm.CyraTo
import shortterm.ParkingSessionData

/**
 * What the user asked to reserve; each screen that reserves a ticket has its own kind.
 */
sealed class ReserveTicketData {
    /**
     * A new timeout for a running short-term parking.
     */
    data class Reservation(val parking: CyraTo, val sessionData: ParkingSessionData) : ReserveTicketData()
}
