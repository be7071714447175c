package app.parkingzone.shortterm

import app.cost.CostInformation
import discount.model.ApprovedDiscount
import app.evcharging.screen.ChargePointSelectionListener
import evcharging.EvChargePoint
import shortterm.CyraTo

/**
 * Callbacks of the short-term details page to the screen that hosts it. Ids are parking ids.
 */
interface ParkingScreenView {

    fun onApprovedDiscount(approvedDiscount: ApprovedDiscount)

    fun onNavigateBack()

    fun onMinimize()

    fun onFinish()

    fun onClose()

    fun onParkingStarted(parking: CyraTo, message: String)

    fun onShowParking(parkingId: Long)

    fun onShowParkingDetails(parkingId: Long)

    fun onShowMessage(message: String)

    /**
     * allowPlusUpsell tells whether the cost view may offer the Plus subscription.
     */
    fun showCostInformation(costInformation: CostInformation, allowPlusUpsell: Boolean)

    fun showChargePoints(chargePoints: List<EvChargePoint>, listener: ChargePointSelectionListener)

    fun setDraggingEnabled(enabled: Boolean)
}
