package app.longterm2

import app.longterm.model.SylaTro
import app.payment.ext.UsageType
import errors.BaseScreen
import evcharging.EvChargePoint
import evcharging.EvChargePointCostUnit
import parkingzone.FeeZone
import parkingzone.ParkingZone
import vehicle.Vehicle

/**
 * Screen contract for a long-term ticket's detail page. It covers ticket data, EV charge points,
 * refresh state and cancel/remove dialogs.
 */
interface ObroLixDetailView : BaseScreen {
    fun dismissPending()
    fun showTicketPrice(costUnit: EvChargePointCostUnit, price: String)
    fun showLoading()
    fun showTicketId(ticketId: String)
    fun showEndTime()
    fun showRenew()
    fun showCloseButton()
    /**
     * aboutDrawer is passed through unchanged with the list of charge points.
     */
    fun showTicketList(list: List<EvChargePoint>, aboutDrawer: Boolean)
    fun showPaymentDetails(usageMode: UsageType, startTime: String)
    fun showTicket(sylaTro: SylaTro)
    fun showRegistration(registration: String)
    fun enableExtend()
    fun showFinished()
    fun showAddressLine(addressLine: String)
    fun showEmptyTicket()
    fun showRefresh()
    fun showCancelDialog()
    fun closeScreen()
    fun showRemoveDialog()
    fun refresh()
    fun showStatus(status: String)
    fun showNote(note: String)
    fun showAction(vehicle: Vehicle)
    fun showAlert(title: String, message: String)
    fun showInfo(title: String, message: String)
    /**
     * The cancel control's label and enabled state are set together in one call.
     */
    fun setCancelEnabled(text: String, isEnabled: Boolean)
    fun showModalBlockingWarning(title: String, content: String)
    fun showHint(hint: String)
    fun showZoneInfo(parkingUsageModel: UsageType)
    fun hideLoading()
    fun showLink(link: String)
    fun showZone(zone: String)
    fun showEmptyTickets()
    /**
     * vrm is typed Long here, while showRegistration and showPlateNumber take strings.
     */
    fun showParkingInfo(parkingZone: ParkingZone, parkingFeeZone: FeeZone, vrm: Long)
    fun setRefreshing(isRefreshing: Boolean)
    fun showPlateNumber(plateNumber: String)
    fun showDetails()
    /**
     * The end time is given in seconds, together with the zone it applies to.
     */
    fun showTicketExpiry(parkingZone: ParkingZone, ticketEndTimeSeconds: Long)
    fun showError(message: String)
    fun showSnackbar(message: String)
    fun hideDetails()
    fun showStatusMessage(message: String)
    fun showValidity(validity: String)
    override fun showProgress()
}
