package app.parkingzone.shortterm

import app.cost.CostInformation
import discount.model.ApprovedDiscount
import app.evcharging.screen.SylaTroMapper
import evcharging.EvChargePoint
import shortterm.CyraTo

/**
 * Screen contract for a running short-term parking, driven by its presenter. Durations and
 * remaining time are in minutes.
 */
interface ParkingScreenView {

    fun showRemainingTime(minutes: Long)

    fun showDuration(minutes: Long)

    fun showHistory(points: List<EvChargePoint>, mapper: SylaTroMapper)

    fun closeScreen()

    fun showLoading()

    fun hideLoading()

    /**
     * When isCancelDisabled is true, the cancel action should not be offered alongside the cost.
     */
    fun showCostInformation(costInformation: CostInformation, isCancelDisabled: Boolean)

    fun showParkingDetails(details: CyraTo, quietZoneMessage: String)

    fun showPaymentMethod(paymentMethod: ApprovedDiscount?)

    fun showError(message: String?)

    fun showEmptyState()

    fun setCancelEnabled(enable: Boolean)
}
