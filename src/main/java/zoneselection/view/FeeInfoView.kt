package zoneselection.view

import errors.BaseScreen
import parkingzone.FeeDayType

/**
 * Screen showing the fee table and cost breakdown of a fee zone.
 */
interface FeeInfoView : BaseScreen {
  /**
   * A note of the fee table; current marks the rule in effect now.
   */
  fun showFeeNote(text: String, current: Boolean)

  fun showZoneName(name: String)

  fun hideZoneName()

  /**
   * Shows one row of the fee table; current marks the rule in effect now.
   */
  fun showFee(
    feeDayType: FeeDayType,
    startTime: String,
    endTime: String,
    price: String,
    current: Boolean,
  )

  fun showExtraFee(fee: String, highlighted: Boolean)

  fun showFeesNotApplicable()

  fun hideFeeInfo()

  fun showChangePaymentMethodButton()

  fun showCostSubHeader(text: String)

  fun showFeeFooter()

  fun showFeeToShowSeparately(label: String, fee: String)

  fun showInvoiceFee(text: String)

  fun hideInvoiceFee()

  fun openChangePaymentMethod(baseUrl: String)

  fun showCost(text: String)

  fun hideCost()

  fun showServiceFee(text: String)

  fun hideServiceFee()

  fun showTotalCost(text: String)

  fun hideTotalCost()

  fun showTotalCostVat(text: String)

  fun hideTotalCostVat()

  fun close()
}
