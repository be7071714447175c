/*
 * Callback that reports a charge point picked from a list to its owner.
 */
package app.evcharging.screen

import evcharging.EvChargePoint

interface ChargePointSelectionListener {
    fun onChargePointClicked(chargePoint: EvChargePoint)
}
