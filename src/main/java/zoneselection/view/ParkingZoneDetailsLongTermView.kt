package zoneselection.view

import app.cost.CostInformation
import app.payment.ext.UsageType
import authorization.model.ApplicationAuthorization
import errors.BaseScreen
import parkingzone.ParkingZone
import vehicle.Vehicle
import vehicle.VehicleId

/**
 * Screen for buying long-term parking in a zone.
 */
interface ParkingZoneDetailsLongTermView : BaseScreen {
  fun showLoading()

  fun showDetails()

  fun showZoneName(text: String)

  fun showZoneCode(text: String)

  fun showPriceText(text: String)

  fun showFeeInfo()

  fun hideFeeInfo()

  /**
   * Shows one vehicle; use showNoVehicle when there is none.
   */
  fun showVehicle(vehicle: Vehicle)

  fun showNoVehicle()

  fun showVehicleMissing()

  fun showVehicleIds(vehicles: List<VehicleId>)

  /**
   * Selection is set per vehicle id, so several calls may be needed to change it.
   */
  fun setVehicleSelected(vehicleId: Long, selected: Boolean)

  fun showVehicleList()

  fun hideVehicleList()

  fun showUsageType(usageType: UsageType)

  fun showPurchaseButton()

  fun hidePurchaseButton()

  fun hideLoading()

  fun showErrorMessage(message: String)

  fun showAlert(title: String, message: String)

  fun showErrorDialog(title: String, message: String)

  fun showPaymentMethod()

  fun showDialog(title: String, text: String)

  fun showOptionsDialog()

  fun showCancelDialog()

  fun showConfirmation()

  fun hideConfirmation()

  fun showExtraFee(text: String)

  fun hideExtraFee()

  fun showWaiting()

  fun hideWaiting()

  fun showError()

  fun showCost(costInformation: CostInformation)

  fun hideCost()

  /**
   * Receipt lines are shown for one vehicle id.
   */
  fun showReceipt(vehicleId: Long, first: String, second: String)

  fun hideReceipt()

  fun showTicketOptions()

  fun hideTicketOptions()

  fun hideLicenseInfo()

  fun showLicenseInfo()

  fun showRetry()

  fun hideRetry()

  fun showPaymentAccount(accountId: Long, text: String)

  fun showVehicleInfo(vehicleId: Long, text: String)

  fun setAccountName(text: String)

  fun setAutoRenew(enabled: Boolean)

  /**
   * Displays a ticket summary; the flags control image upload and authorization prompts.
   */
  fun showTicketSummary(
    ticketId: Vehicle,
    first: String,
    second: String,
    third: String,
    uploadImages: Boolean,
    needsAuthorization: Boolean,
  )

  fun showTicketCount(count: Long)

  fun hideTicketCount()

  fun showSelectedTicket()

  fun hideSelectedTicket()

  /**
   * Shows a zone change for the given vehicle.
   */
  fun showZoneChange(vehicleId: Long, zone: ParkingZone)

  fun hideZoneRules()

  fun showZoneChangeError()

  /**
   * Asks for the given authorization before parking in the zone.
   */
  fun showAuthorization(authorization: ApplicationAuthorization, zone: ParkingZone)

  fun hidePaymentMethod()

  /**
   * Enables or disables purchase without hiding the button.
   */
  fun setPurchaseEnabled(enabled: Boolean)

  fun showCreditCard(text: String)

  fun hideCreditCard()

  fun showPaymentAccountError()

  fun showSummary(text: String)

  fun setVehicleName(licensePlate: String)

  fun setPriceText(text: String)

  fun setPriceSubText(text: String)

  fun setExtraFeeVisible(visible: Boolean)

  fun showDirectPayment(vehicleId: Long, first: String, second: String, third: String)

  /**
   * Marks whether a ticket can be bought for the vehicle.
   */
  fun setTicketAvailable(vehicleId: Long, available: Boolean)
}
