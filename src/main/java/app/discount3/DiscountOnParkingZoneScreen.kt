/*
 * Callbacks for the parking-zone discount screen: show a zone or a discount, confirm, hide the
 * offer, or go back.
 */
package app.discount3

import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import errors.BaseScreen

interface DiscountOnParkingZoneScreen : BaseScreen {
    fun showParkingZone(zone: ApprovedDiscount)
    fun showDiscount(discount: AvailableDiscount)
    fun showConfirmation()
    fun navigateBack()
    fun hideAvailableDiscount()
}
