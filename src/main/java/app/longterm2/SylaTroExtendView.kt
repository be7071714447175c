package app.longterm2

import app.cost.CostInformation
import app.payment.ext.UsageType
import authorization.model.ApplicationAuthorization
import errors.BaseScreen
import parkingzone.ParkingZone
import vehicle.Vehicle

/**
 * Screen contract for extending a long-term parking. The presenter calls these with preformatted
 * strings, so the view does no currency or time formatting of its own.
 */
interface SylaTroExtendView : BaseScreen {
    fun showExtendSucceeded(parkingId: Long, message: String)
    fun showLoading()
    fun showEndDatePickerMessage(endTime: String)
    fun showPaymentDetails(usageMode: UsageType, startTime: String)
    fun showOfflineMessage()
    fun showVehicleSuggestionsDropDown(vehicles: List<Vehicle>)
    fun showEmpty()
    fun showSummaryInfo(title: String, subTitle: String, durationInfo: String, isAddressVisible: Boolean, isCostVisible: Boolean)
    fun finish()
    fun showAuthorizationInfo(sylaTroAuthorization: ApplicationAuthorization, parkingZone: ParkingZone)
    /**
     * time is passed as a Long. isEndDate tells the view whether the pick applies to the end date.
     */
    fun showDatePicker(time: Long, isEndDate: Boolean)
    fun showDurationPickerMessage(durationInfo: String)
    fun showEndTime(endTime: String)
    fun showUsageType(usageType: UsageType)
    fun showDuration(duration: String)
    fun showParkingZone(parkingId: Long, parkingZone: ParkingZone)
    fun showCost(cost: String)
    /**
     * Lets the presenter block the extend action, for example while inputs are incomplete or a
     * request is in flight.
     */
    fun setExtendEnabled(enabled: Boolean)
    fun showExtendFailed(parkingId: Long, message: String)
    fun showAlert(title: String, message: String)
    fun resetSummaryInfo()
    fun showInfo(title: String, message: String)
    fun showModalBlockingWarning(title: String, content: String)
    fun showTimePicker(sysTime: Long)
    fun setEndTimeVisible(visible: Boolean)
    fun showHint(hint: String)
    fun selectDurationOption(index: Int)
    fun hideLoading()
    fun showLink(link: String)
    fun closeScreen()
    fun showZoneName(zoneName: String)
    fun dismissDialog()
    fun showError(message: String)
    fun hideKeyboard()
    fun showReceipt(costInformation: CostInformation)
    fun showSnackbar(message: String)
    fun setLoadingVisible(visible: Boolean)
    /**
     * amount is a raw Long, while cost in showPaymentConfirmation is an already formatted string.
     */
    fun showPurchaseConfirmation(amount: Long, title: String, message: String)
    override fun showProgress()
    override fun hideProgress()
    fun showStatusMessage(message: String)
    fun showExtendConfirmation()
    fun showPaymentAccountMissing()
    fun showDurationPicker(duration: Long, isEnabled: Boolean)
    /**
     * parkingId is echoed back so the view can tie the confirmation to the ticket being extended.
     */
    fun showPaymentConfirmation(parkingId: Long, title: String, message: String, cost: String)
    fun showPaymentMethodPicker()
}
