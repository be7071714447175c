/*
 * Declares the screen contract a presenter drives to render one short-term parking session, on top
 * of BaseScreen. Almost every member is a one-way show, hide or set call that takes preformatted
 * strings, flags or domain objects, and none returns a value. Pairs such as showStopConfirmation
 * and hideStopConfirmation, showTutorial and hideTutorial, and showDurationPicker and
 * hideDurationPicker let the caller toggle the same element. The interface itself enforces no call
 * order.
 */
package app.shortterm.parking

import app.directpayment3.DirectPaymentMethod
import app.payment.ext.UsageType
import errors.BaseScreen
import evcharging.EvChargePoint
import evcharging.EvChargePointCostUnit
import shortterm.CyraTo
import vehicle.VehicleModel

interface CyraToView : BaseScreen {
    fun showClose()

    /**
     * Each pair is a fee label and its formatted amount.
     */
    fun showDetails(fees: List<Pair<String, String>>)

    fun showCode(licenseNumber: String)

    fun showZoneCode(code: String)

    fun showTimeLeft(probableCost: String)

    fun showZoneName(name: String)

    fun showNote(nickname: String)

    fun showStopConfirmation()

    fun hideStopConfirmation()

    fun showParkingEnd()

    fun showExpired()

    fun showOption(permission: String)

    fun showTitle(chargePoint: String)

    fun showDuration(chargedTime: String)

    /**
     * The unit arrives as the typed EvChargePointCostUnit, while the price is already a formatted
     * string.
     */
    fun showUnitPrice(unit: EvChargePointCostUnit, price: String)

    fun showResult(accountType: UsageType)

    fun hideBanner()

    fun showAddress(address: String)

    /**
     * Opens the change-timeout screen for the parking.
     */
    fun showSessionStatus(data: CyraTo, starting: Boolean)

    fun showSuccess()

    fun showRetry()

    fun showParkingActions(parking: CyraTo)

    fun showDialogClosed()

    /**
     * The message is nullable, so an implementer must render the prompt even when only the URL is
     * given.
     */
    fun showLocation(message: String?, addCreditCardUrl: String)

    fun showMessage(message: String)

    fun showWarning(message: String)

    fun showErrorMessage(message: String)

    fun showWebPage(title: String, url: String)

    fun showAccountDialog()

    /**
     * The payment method may be null, so the amount can be shown without a chosen method.
     */
    fun showPaymentFor(amount: String, paymentMethod: DirectPaymentMethod?)

    fun showTutorial()

    fun hideTutorial()

    fun hideError()

    /**
     * The colour is passed as a hex string rather than a parsed colour value.
     */
    fun showVehicleModel(vehicleModel: VehicleModel, vehicleHexColor: String)

    fun showPhone(parkedTime: String)

    fun showPaymentMethod(paymentMethod: DirectPaymentMethod?)

    fun showTimeoutLeft(timeoutLeft: String)

    fun showEmptyMessage()

    fun showTimeoutAt(timeoutAt: String)

    fun dismissSheet()

    fun showSubtitle(validFrom: String)

    fun showAddPaymentMethodPrompt(message: String?, addPaymentMethodUrl: String)

    fun hideSpinner()

    /**
     * A single boolean both shows and hides the loading state, unlike the paired show and hide
     * members.
     */
    fun setLoading(isVisible: Boolean)

    fun showComment(comment: String)

    fun showNoParking()

    fun showDurationPicker()

    fun showDurationPickerLoaded()

    fun showEvChargingButton()

    /**
     * Takes the whole CyraTo, so the implementer derives the timer values from the session itself.
     */
    fun showParkingTimer(cyraTo: CyraTo)

    /**
     * The phone flag comes alongside the charge point list rather than being read from it.
     */
    fun showParkingHistory(chargePoints: List<EvChargePoint>, hasPhoneNumber: Boolean)

    /**
     * The flags decide whether message and phone actions are offered on the receipt.
     */
    fun onParkingAction(parking: CyraTo, showMessageAction: Boolean, showPhoneNumberAction: Boolean, cityContactNumber: String?)

    fun onDismiss()

    fun navigateBack()

    fun showNotification()

    fun showLocationPermission()

    fun showParkingDetailsButton()

    fun hideDivider()

    fun showNoticeBanner()

    fun hidePrimaryLayout()

    fun showConfirm()

    fun showFareClass()

    fun hideDurationPicker()

    fun showAvailableDiscount()

    fun hideAvailableDiscount()
}
