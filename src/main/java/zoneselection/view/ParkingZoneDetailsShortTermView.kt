/*
 * Declares what the short-term parking screen for one zone must do, driven by
 * ParkingZoneDetailsShortTermPresenter: zone details and guidance, a duration slider or end-time
 * picker, probable cost, vehicle and payment account choice, discounts, permission requests and
 * dialogs, and the start of parking with the navigation, minimizing or closing that follows.
 */
package zoneselection.view

import app.cost.CostInformation
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.PaymentData
import app.directpayment3.ReserveTicketData
import app.payment.ext.UsageType
import app.screens.Callback
import authorization.model.ApplicationAuthorization
import discount.model.ApprovedDiscount
import errors.BaseScreen
import parkingzone.Guidance
import parkingzone.ParkingZone
import shortterm.CyraTo
import vehicle.Vehicle
import java.util.Date

interface ParkingZoneDetailsShortTermView : BaseScreen {
  fun setGuidance(guidance: Guidance)

  fun requestPermission(permission: String)

  fun showManagePaymentMethods()

  fun showAccountSetup()

  /**
   * The three bounds come as Date objects, while maxStopTime is already text for display.
   */
  fun showTimePicker(minDate: Date, maxDate: Date, defaultDate: Date, maxStopTime: String)

  fun showAuthorizationDialog(authorization: ApplicationAuthorization, parkingZone: ParkingZone)

  /**
   * Takes the id of a local boundary-crossed fee and a message, unlike the long-term screen's
   * version, which takes a cost and an account text.
   */
  fun showPelreNex(localBoundaryCrossedFeeId: Long, message: String)

  fun notifyDiscountApproved(approvedDiscount: ApprovedDiscount)

  fun applyApprovedDiscount(approvedDiscount: ApprovedDiscount)

  fun onPaymentAccountSelected(paymentAccountType: UsageType)

  fun hideApprovedDiscount()

  fun showApprovedDiscount(approvedDiscount: ApprovedDiscount?)

  fun showCostSummary()

  fun hideCostSummary()

  fun setSliderValue(sliderValue: Int)

  fun showSelectVehicleText()

  fun showChangeVehicleText()

  fun hideVehicleButton()

  fun showInformation(information: String)

  fun showInformationWithoutButton(information: String)

  fun hideTimeout()

  fun setTimeoutText(timeoutAt: String)

  fun showNameMessage(name: String)

  fun showLicenseNumberMessage(licenseNumber: String)

  fun showInformationDialog()

  fun removeStartButtonMargin()

  fun hideStartButton()

  fun hideDirectPaymentMethod()

  fun hideProbableCost()

  /**
   * Sets only the wording through the estimate flag; the amount itself comes through
   * setProbableCost.
   */
  fun setProbableCostLabel(isEstimate: Boolean)

  fun setProbableCost(probableCost: String)

  fun showInfoMessage()

  fun showPlusInfo()

  fun showSelectVehicle()

  fun showVehicleList()

  fun showConfirmVehicle(vehicle: Vehicle)

  fun minimize()

  fun close()

  /**
   * Receives the started parking as a CyraTo together with a message, unlike showParking and
   * showParkingDetails, which take only an id.
   */
  fun onParkingStarted(parking: CyraTo, message: String)

  fun showParking(parkingId: Long)

  fun showParkingDetails(parkingId: Long)

  fun showParkingMessage(message: String)

  /**
   * Only this variant carries allowPlusUpsell; the long-term screen's showCostInformation takes
   * the cost information alone.
   */
  fun showCostInformation(costInformation: CostInformation, allowPlusUpsell: Boolean)

  fun hideDuration()

  fun setDurationText(duration: String)

  fun hideParkingInfo()

  fun hideParkingTime()

  fun showPaymentError(message: String?)

  fun showNoticeDialog()

  fun showNotAvailableMessage()

  fun hideStopParkingAssistanceIndicator()

  fun showStopParkingAssistanceIndicator()

  fun hideEvChargingDividers()

  fun showAddPaymentMethodInfo()

  fun showPaymentAccounts()

  fun hidePaymentAccounts()

  fun hidePaymentAccountDivider()

  fun showSwitchPaymentAccount()

  /**
   * Paired with addSliderListeners, which attaches the listeners that this call detaches.
   */
  fun removeSliderListeners()

  fun addSliderListeners()

  fun setDurationRange(maxValue: Int, intervalMinutes: Int)

  /**
   * The min and max labels arrive as formatted text, separate from the numeric range set by
   * setDurationRange.
   */
  fun setMinDurationText(min: String)

  fun setMaxDurationText(max: String)

  fun hideDurationPicker()

  fun hideAvailableDiscount()

  fun showAvailableDiscount()

  fun showOngoingParking(parkingId: Long, message: String)

  /**
   * message may be null while the URL is always required; addPaymentMethodDialog takes the same
   * pair.
   */
  fun addCreditCardDialog(message: String?, addCreditCardUrl: String)

  fun addPaymentMethodDialog(message: String?, addPaymentMethodUrl: String)

  fun showWarningDialog()

  fun showWebPage(title: String, url: String)

  fun showMessage(message: String)

  fun showGenericError()

  fun showPlusSignUp()

  fun setZoneCode(code: String)

  fun setZoneAddress(address: String)

  fun setZoneName(name: String)

  fun showPrivatePaymentAccountRequired()

  fun showAddVehicleText()

  fun showParkInButton()

  /**
   * The callback is handed over with the dialog, as with the long-term screen's retry dialog.
   */
  fun showConfirmationDialog(callback: Callback)

  fun hideDescription()

  fun hideSign()

  fun markEndTimeSelected()
}
