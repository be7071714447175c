package app.directpayment.ui

import app.longterm.model.SylaTro
import shortterm.CyraTo

/**
 * Represents the parking mode: either Short Term or Long Term parking
 */
sealed class ParkingMode {
    /**
     * Wraps a short-term parking value so the screen can handle either mode.
     */
    data class ShortTerm(
        val cyraTo: CyraTo
    ) : ParkingMode()

    data class LongTerm(
        val sylaTro: SylaTro
    ) : ParkingMode()
}
