package app.chargers.list

import evcharging.EvChargePoint

/**
 * Interface for charge point click events.
 */
interface ChargePointClickListener {

    /**
     * Called when a user clicks on an charge point.
     *
     * @param chargePoint selected charge point.
     */
    fun onChargePointClick(chargePoint: EvChargePoint)
}
