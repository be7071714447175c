package zoneselection.view

import errors.BaseScreen
import parkingzone.FeeDayType

/**
 * Screen showing the fee table and cost breakdown of a fee zone.
 */
interface FeeInfoView : BaseScreen {
  fun dismiss()

  fun showTitle(text: String)

  fun showMessage(text: String)

  fun showAlert(title: String, message: String)

  /**
   * Shows one row of the fee table; highlighted marks the row to stand out.
   */
  fun showFeeDay(
    feeDayType: FeeDayType,
    dayText: String,
    timeText: String,
    priceText: String,
    highlighted: Boolean,
  )

  /**
   * Shown in place of the fee rows when the zone has no fees.
   */
  fun showNoFees()

  fun hideNoFees()

  fun showHeader()

  fun showCostLine(text: String, highlighted: Boolean)

  fun hideCostDetails()

  fun showInvoiceFee()

  fun showServiceFee()

  fun setInvoiceFee(text: String)

  fun setServiceFee(text: String)

  fun showTotal(text: String)

  fun showFeeDetails()

  fun hideFeeDetails()

  fun showFeeText(text: String)

  fun showFeeFooter(text: String)

  fun showLoadingCosts()

  fun showShortTermHeader(text: String)

  /**
   * The highlight flag lets the long-term header be emphasised like fee rows.
   */
  fun setLongTermHeader(text: String, highlighted: Boolean)

  fun close()
}
