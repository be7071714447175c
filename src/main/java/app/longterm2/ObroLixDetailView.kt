/*
 * Declares the screen contract that ObroLixDetailPresenter drives, since
 * createObroLixDetailPresenter hands an implementation of it to that presenter as its view. It
 * extends BaseScreen, and every member returns nothing, so the presenter can only push state into
 * the screen and gets nothing back.
 */
package app.longterm2

import app.longterm.model.SylaTro
import app.payment.ext.UsageType
import errors.BaseScreen
import evcharging.EvChargePoint
import evcharging.EvChargePointCostUnit
import parkingzone.FeeZone
import parkingzone.ParkingZone
import vehicle.Vehicle
import vehicle.VehicleModel

interface ObroLixDetailView : BaseScreen {
    fun dismissPending()
    fun showTicketPrice(vehicleModel: VehicleModel, vehicleHexColor: String)
    fun hideStatus()
    fun showTicketId(ticketName: String)
    fun showEndTime()
    fun hideRenew()
    fun showCloseButton()
    /**
     * isSelectable is passed through unchanged with the list of charge points.
     */
    fun showTicketList(chargePoints: List<EvChargePoint>, isSelectable: Boolean)
    fun showUnitPrice(unit: EvChargePointCostUnit, price: String)
    fun showTicket(sylaTro: SylaTro)
    fun showRegistrationLink(chargePoint: String)
    fun showRegistration()
    fun enableExtend()
    fun showFinished()
    fun showAddressLine(licenseNumber: String)
    fun showEmptyTicket()
    fun showRefresh()
    fun showPriraVanLoading()
    fun showInfoDialog()
    fun hideZoneCode()
    fun showRemoveDialog()
    fun showStatus(comment: String)
    fun showNote(code: String)
    fun showAction(vehicle: Vehicle?)
    /**
     * The message may be null while the URL may not; showAddPaymentMethodAlert below has the same
     * shape.
     */
    fun showAlert(message: String?, addCreditCardUrl: String)
    fun showAddPaymentMethodAlert(message: String?, addPaymentMethodUrl: String)
    /**
     * The valid-to text and whether it is shown as a summary are set together in one call.
     */
    fun setCancelEnabled(validTo: String, showSummary: Boolean)
    fun showZoneName(name: String)
    fun showPaymentAccountType(paymentAccountType: UsageType)
    fun hideLoading()
    fun showLink(address: String)
    fun showZone(chargedTime: String)
    fun showEmptyTickets()
    /**
     * parkingId is the ticket's server id.
     */
    fun showParkingInfo(zone: ParkingZone, feeZone: FeeZone, parkingId: Long)
    fun setRefreshing(showSummary: Boolean)
    fun showPlateNumber(nickname: String)
    /**
     * Like showParkingInfo, it takes the id as a plain Long rather than a SylaTroId, matching the
     * unwrapped Long id the factory gives the presenter.
     */
    fun showTicketExpiry(zone: ParkingZone, parkingId: Long)
    fun showError(title: String, url: String)
    fun showSnackbar(purchaseId: String)
    fun hideDetails()
    fun showStartTime(message: String)
    fun showStatusMessage(message: String)
    fun showValidity(message: String)
    /**
     * Redeclared without a body, so every implementer must supply showProgress itself even if
     * BaseScreen provides a default.
     */
    override fun showProgress()
}
