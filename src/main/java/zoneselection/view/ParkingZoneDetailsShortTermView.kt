package zoneselection.view

import app.cost.CostInformation
import app.payment.ext.UsageType
import authorization.model.ApplicationAuthorization
import errors.BaseScreen
import parkingzone.Guidance
import parkingzone.ParkingZone
import shortterm.CyraTo
import vehicle.Vehicle
import java.util.Date

/**
 * Screen for starting and following short-term parking in a zone.
 */
interface ParkingZoneDetailsShortTermView : BaseScreen {
  fun showDetails()

  fun hideDetails()

  fun showUsageType(usageType: UsageType)

  fun showPrice()

  fun showZoneName(name: String)

  fun showVehicle(vehicle: Vehicle)

  fun showVehicleSelect()

  fun hideTimer()

  fun setVehicleName(text: String)

  fun showPaymentCardMissing()

  fun showTimer()

  fun showCostLoading()

  fun hideCostLoading()

  fun setTimeText(text: String)

  /**
   * The card flag lets the screen show cost differently when no payment card exists.
   */
  fun showCost(costInformation: CostInformation, hasCreditCard: Boolean)

  /**
   * Gets the computed start, the chosen end and the default end, with a text summary.
   */
  fun showTimes(calculatedStartTime: Date, endTime: Date, defaultEndTime: Date, text: String)

  fun showWarning()

  fun hideWarning()

  fun showInfo(text: String)

  fun showErrorMessage(text: String)

  fun showToast(title: String, message: String)

  fun showVehicleDisplay(text: String)

  fun showAlert(title: String, message: String)

  fun showWaiting()

  fun hideWaiting()

  fun showParkingStarted()

  fun showParkingEnded()

  fun showRetry()

  /**
   * Shows the receipt details of a finished short-term parking.
   */
  fun showReceiptDetails(parking: CyraTo, text: String)

  fun showPaymentAccountError()

  fun showCreditCard(text: String)

  fun showAccount(id: Long, name: String)

  fun hideExtendButton()

  fun showExtendButton()

  fun showDialog(title: String, message: String)

  fun hideDialog()

  fun showExtendDialog()

  fun showLoadingTicket()

  fun setZone(text: String)

  fun setAccountName(text: String)

  /**
   * Sets both bounds at once; setMaxProgress changes only the maximum.
   */
  fun setProgress(maxProgress: Int, currentProgress: Int)

  fun setMaxProgress(maxProgress: Int)

  fun showLoadingScreen()

  fun showEmpty()

  fun showGuidance()

  /**
   * Shows the detail of one guidance item.
   */
  fun showGuidanceDetail(item: Guidance)

  fun hideGuidance()

  fun showGuidanceDialog()

  fun hideGuidanceDialog()

  fun showNoParking()

  fun setStatus(text: String)

  fun setSummary(text: String)

  fun setMessage(text: String)

  fun setReceipt(text: String)

  fun setNotice(text: String)

  /**
   * Asks for the given authorization before parking in the zone.
   */
  fun showAuthorization(
    authorization: ApplicationAuthorization,
    zone: ParkingZone,
  )
}
