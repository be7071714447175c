/*
 * Declares what a long-term ticket purchase screen for one parking zone must do, driven by
 * ParkingZoneDetailsLongTermPresenter through show, hide, set and enable calls. Its calls cover
 * zone details, fee rows with step counters, alternative fee options, cost and period, vehicle
 * choice, payment accounts, discounts, favorites and the confirm-and-buy flow, ending with
 * navigation to the bought parking or home.
 */
package zoneselection.view

import app.cost.CostInformation
import app.payment.ext.UsageType
import authorization.model.ApplicationAuthorization
import app.screens.Callback
import discount.model.ApprovedDiscount
import errors.BaseScreen
import parkingzone.ZoneUtils
import parkingzone.ParkingZone
import vehicle.Vehicle
import vehicle.VehicleId

interface ParkingZoneDetailsLongTermView : BaseScreen {
  fun setZoneName(zoneName: String)

  fun setZoneAddress(zoneAddress: String)

  fun setZoneCode(zoneCode: String)

  /**
   * zoneType may be null, while isMyZone is always given with it in the same call.
   */
  fun setZoneType(zoneType: String?, isMyZone: Boolean)

  fun showPrimaryIcon()

  fun hidePrimaryIcon()

  fun showSecondaryIcon()

  fun hideSecondaryIcon()

  fun showLinkButton()

  fun hideLinkButton()

  fun showNotice()

  fun hideNotice()

  fun showInfoMessage(informationText: String)

  fun showInformation(informationText: String)

  fun showStatusMessage(details: String)

  fun showInfoDialog()

  fun showGeneralError()

  fun showErrorMessage(message: String?)

  fun hideError()

  /**
   * Asks again with the given callback; used when a request failed and can be retried.
   */
  fun showRetryDialog(callback: Callback)

  /**
   * The fee calls below come in two forms, counted rows from addFee and single-choice options from
   * addFeeOption, each addressed later by the zoneId it was added with.
   */
  fun showFeesLayout()

  fun hideFeesLayout()

  /**
   * Adds one fee row with minus and plus; its counter starts at the given amount.
   */
  fun addFee(zoneId: ZoneUtils, name: String, cost: String, amount: String)

  /**
   * Clears only the counted rows; options are removed separately by clearFeeOptions.
   */
  fun clearFees()

  fun showFeeAmount(zoneId: ZoneUtils, amount: String)

  fun setFeeDecreaseEnabled(zoneId: ZoneUtils, enabled: Boolean)

  fun setFeeIncreaseEnabled(zoneId: ZoneUtils, enabled: Boolean)

  fun addFeeOption(zoneId: ZoneUtils, name: String, cost: String)

  fun clearFeeOptions()

  fun selectFeeOption(zoneId: ZoneUtils)

  /**
   * The same showMyVehicle flag goes to this call, to showFeeOptionList and to updateCostLabel.
   */
  fun showFeeList(showMyVehicle: Boolean)

  fun showFeeOptionList(showMyVehicle: Boolean)

  fun updateCostLabel(showMyVehicle: Boolean)

  fun showCostLoading()

  fun hideCostLoading()

  /**
   * validTo arrives as ready-formatted text, not as a date.
   */
  fun showPeriod(validTo: String)

  fun hidePeriod()

  fun showTotalCost(totalCost: String)

  fun hideTotalCost()

  fun showCostInformation(costInformation: CostInformation)

  fun showVehicleButton()

  fun hideVehicleButton()

  fun setSelectVehicleText()

  fun setChangeVehicleText()

  fun setPurchaseEnabled(enabled: Boolean)

  fun setExtraFeeVisible(visible: Boolean)

  /**
   * Vehicles in the given list already hold a ticket on the zone.
   */
  fun showVehicleList(excludedVehicleIds: List<VehicleId>)

  fun showAddVehicle()

  fun showVehicleSticker(vehicle: Vehicle)

  /**
   * The renewal and discount flags choose the wording of the confirmation.
   */
  fun showConfirmPurchase(
    vehicle: Vehicle,
    vehicleText: String,
    date: String,
    cost: String,
    isRenewal: Boolean,
    hasDiscount: Boolean,
  )

  fun showAuthorization(authorization: ApplicationAuthorization, parkingZone: ParkingZone)

  /**
   * timeCost is a raw Long, unlike the formatted cost strings used elsewhere in this contract.
   */
  fun showPelreNex(timeCost: Long, paymentAccountText: String)

  /**
   * message may be null while the URL is always required; showAddPaymentMethod takes the same
   * pair.
   */
  fun showAddCreditCard(message: String?, addCreditCardUrl: String)

  fun showAddPaymentMethod(message: String?, addPaymentMethodUrl: String)

  fun showAddPaymentAccount()

  fun showManageDirectPaymentMethods()

  fun showWebPage(title: String, url: String)

  fun showPaymentAccountSelector()

  fun hidePaymentAccountSelector()

  fun onPaymentAccountTypeSelected(paymentAccountType: UsageType)

  fun showPreferenceSwitch()

  fun hidePreferenceSwitch()

  fun showAvailableDiscountLayout()

  fun hideAvailableDiscountLayout()

  fun applyApprovedDiscount(approvedDiscount: ApprovedDiscount)

  /**
   * Takes the same ApprovedDiscount type as applyApprovedDiscount; the two are separate calls on
   * the view.
   */
  fun applyDiscountToPresenters(approvedDiscount: ApprovedDiscount)

  fun disableDiscountSelection()

  fun enableDiscountSelection()

  fun showFavoriteProgress()

  fun showZoneAddedToFavorites(zoneName: String)

  fun showPurchaseConfirmation(message: String)

  /**
   * Shows the bought ticket of the given id on the zone.
   */
  fun showParkingInZone(parkingId: Long, parkingZone: ParkingZone)

  /**
   * Unlike showParkingInZone, only the parking id is passed, with no zone.
   */
  fun showParking(parkingId: Long)

  fun navigateHome()
}
