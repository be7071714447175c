/*
 * Declares the screen contract for SylaTroExtendPresenter, which createSylaTroExtendPresenter
 * builds with an implementation of it as its view. Many members take a sylaTroId Long and act on
 * one fee row, so a screen must be able to find a row by that id. The presenter only pushes
 * updates and receives nothing back.
 */
package app.longterm2

import app.cost.CostInformation
import app.longterm.model.SylaTroId
import app.payment.ext.UsageType
import authorization.model.ApplicationAuthorization
import errors.BaseScreen
import parkingzone.ParkingZone
import vehicle.Vehicle
import vehicle.VehicleModel

interface SylaTroExtendView : BaseScreen {
    fun showSuccess()
    fun showErrorMessage(name: String)
    fun hideLoading()
    fun setButtonEnabled(buttonEnabled: Boolean)
    fun showAddress(licenseNumber: String)
    fun showHint(name: String)
    fun showZoneAddress(address: String)
    /**
     * Shows the new amount of the fee row with this id.
     */
    fun showExtendDeadline(sylaTroId: Long, amount: String)
    fun showPaymentInfo(vehicleModel: VehicleModel, vehicleHexColor: String)
    fun showEmpty()
    fun showEmptyState()
    fun showParkingZones(accounts: List<UsageType>)
    fun showProgressDialog()
    fun resetForm()
    fun showSubtitle(licenseNumber: String)
    fun dismissDialog()
    fun showAuthorization(authorization: ApplicationAuthorization, parkingZone: ParkingZone)
    fun showVehicleSticker(vehicle: Vehicle)
    fun showReservation(sylaTroId: Long, name: String, cost: String, amount: String)
    /**
     * Keyed by the same row id as showExtendDeadline and setExtendEnabled; accept applies to that
     * one row only.
     */
    fun setRenewal(sylaTroId: Long, accept: Boolean)
    fun showBookedSlot(sylaTroId: Long, name: String, cost: String)
    /**
     * Lets the presenter block the increase button of a fee row, for example once its maximum
     * count is reached.
     */
    fun setExtendEnabled(sylaTroId: Long, isEnabled: Boolean)
    fun showRemaining(feeZoneId: Long)
    fun clearZones()
    fun showPrice(price: String?)
    fun navigateBack3()
    fun hideProgress2()
    fun showDuration(validTo: String)
    fun showTotalCost(totalCost: String)
    fun showReceipt(costInformation: CostInformation)
    /**
     * Unlike the row-keyed members above, this takes the SylaTroId wrapper rather than a raw Long.
     */
    fun showExpiry(sylaTroId: SylaTroId, parkingZone: ParkingZone)
    fun setLoading(showVisible: Boolean)
    fun setVisible(showVisible: Boolean)
    /**
     * Takes a nullable message and a non-null URL, the same shape as showDialog below.
     */
    fun showToast(message: String?, addPaymentMethodUrl: String)
    fun showDialog(message: String?, addCreditCardUrl: String)
    fun showRetry()
    fun showTitle(message: String)
    fun showPlate(nickname: String)
    fun showNotice()
    fun showStep(index: Int)
    fun showCountdown(parkingZoneId: Long, message: String)
    fun finish()
    fun showWarning(title: String, url: String)
    fun showZoneCode(code: String)
    /**
     * The two flags arrive together with the three texts in a single call.
     */
    fun showSummary(licenseNumber: String, date: String, cost: String, isNotCovered: Boolean, shouldShowZoneInfo: Boolean)
}
