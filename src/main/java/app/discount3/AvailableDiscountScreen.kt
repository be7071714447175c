/*
 * Callbacks a presenter uses to drive the available-discount screen: discount details, code, plate
 * and zone, the approval result, errors, messages and navigation.
 */
package app.discount3

import discount.model.ApprovedDiscount
import errors.BaseScreen

interface AvailableDiscountScreen : BaseScreen {
    fun showGenericError()
    fun hideLoading()
    fun showDiscountDetails(approvedDiscount: ApprovedDiscount)
    fun showCode(code: String)
    fun showPlate(plate: String)
    fun showZone(zone: String)
    fun showDiscountApproved()
    fun navigateBack()
    fun closeScreen()
    fun showMessage(message: String)
}
