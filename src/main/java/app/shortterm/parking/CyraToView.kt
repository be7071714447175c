package app.shortterm.parking

import errors.BaseScreen
import payments.PaymentMethod
import payments.PaymentSelection
import receipts.ParkingDetailReceipt
import shortterm.CyraTo
import vehicles.Vehicle
import zone.Zone

/**
 * Screen for a short-term parking session; every call only changes what the user sees.
 */
interface CyraToView : BaseScreen {
    /**
     * The two flags decide whether extend and stop actions are offered for this session.
     */
    fun showParking(parking: CyraTo, canExtend: Boolean, canStop: Boolean, text: String)

    fun showRegion(organisationId: String)

    fun hideExtendSpinner()

    fun showLoading()

    fun hideDurationFragment()

    fun showPaymentSelection(selection: PaymentSelection, text: String)

    fun showVehicle(vehicle: Vehicle)

    fun showEmptyView()

    fun hideStopSpinner()

    fun showTutorialOverlay()

    fun hideParkedFromDifferentMdtDialog()

    fun showExtendSpinner()

    fun showPaymentMethods(paymentMethods: List<PaymentMethod>, editable: Boolean)

    fun showZone(zone: Zone, text: String)

    fun showExtendDialog()

    fun hideTutorialOverlay()

    fun showDuration(duration: String)

    fun showPrice(cost: String)

    /**
     * When enabled is false the options are shown but cannot be used.
     */
    fun showExtendOptions(parking: CyraTo, enabled: Boolean)

    fun hideLoading()

    fun showEvEnergyLevel(cyraTo: CyraTo)

    fun showMessage(message: String)

    fun showStatusText(vrm: String)

    fun hideError()

    /**
     * Each pair is a label and an optional value; a null value may be shown without content.
     */
    fun showDetails(details: List<Pair<String, String?>>)

    fun showNewParkingSnackBar()

    fun showStopConfirmation(parking: CyraTo)

    fun hideParkingEndedView()

    fun onParkingEnded()

    fun showHint(formattedTimestamp: String)

    fun showStartChargeError()

    fun showEvChargePoint(evChargePointId: String)

    fun showStopSpinner()

    fun showClosed()

    fun hideEmptyView()

    fun showDialog(title: String, message: String)

    fun showReceipt(totalPaymentStatus: String?)

    fun showStopDialog()

    fun showErrorDialog(title: String, message: String)

    fun showInfoDialog(title: String, message: String)

    fun hideExtendDialog()

    /**
     * The flag tells whether the duration change itself went through, so the screen can show
     * partial success.
     */
    fun showExtendSuccess(extendDurationSucceeded: Boolean)

    fun showReady()

    fun startChargeSession(sessionId: String)

    fun showNetworkError()

    fun showStopSuccess()

    fun showTitle(title: String)

    fun showZoneCode(zoneCode: String)

    fun showCity(parkingZone: String?)

    fun hideStopDialog()

    fun showEvChargeStarted()

    fun showCost(cost: String)

    fun showPlate(smsGateway: String?)

    fun hideEvChargePoint()

    fun showResult(parkingDetails: ParkingDetailReceipt)

    fun close()

    fun showEndTime(endTime: String)

    fun refreshParking()

    fun showTimeLeft(timeLeft: String)

    fun showVehicleInfo(label: String, vehicle: Vehicle)

    fun showBusy()

    fun showErrorMessage(message: String)

    fun showClose()
}
