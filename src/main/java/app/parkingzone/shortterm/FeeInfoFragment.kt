/*
 * Shows a dialog with the fee rules and cost summary for one parking zone. `newInstance` fills the
 * fields, `onSaveInstanceState` writes them to a bundle, and `onCreate` reads them back when the
 * fragment is recreated. `onViewCreated` builds the presenter from those fields, wires the two
 * buttons and calls `presenter.onCreate()`. The presenter then drives the show/hide callbacks,
 * which write into the binding. The binding exists only between `onCreateView` and
 * `onDestroyView`, so view callbacks work only in that window.
 */
package app.parkingzone.shortterm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import serialization.BundleSerializer
import app.cost.CostInformation
import app.factory.createCurrencyFormatter
import app.platform.PackageInfoReader
import app.resources.LayoutIds
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.screens.WebPageFragment
import app.ui.binding.ShortTermFeesBinding
import parkingzone.FeeDayType
import parkingzone.FeeZone
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.zoneselection.FeeInfoPresenter
import zoneselection.view.FeeInfoView
import zoneselection.view.createFeeInfoPresenter
import java.util.Locale

class FeeInfoFragment : BaseDialogFragment(), FeeInfoView {

  /**
   * Set to null in `onDestroyView`. After that, reading `binding` throws a `NullPointerException`.
   */
  private var _binding: ShortTermFeesBinding? = null
  private val binding: ShortTermFeesBinding
    get() = _binding!!

  private lateinit var presenter: FeeInfoPresenter

  /**
   * These four fields are set either by `newInstance` or by `onCreate` from a saved bundle.
   * `initPresenter` reads them, so they must be set before `onViewCreated`.
   */
  private lateinit var feeZone: FeeZone
  private var shortTermFees: Boolean = false
  private var hideCostSection: Boolean = false
  private var costInformation: CostInformation? = null

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    _binding = ShortTermFeesBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The presenter must exist before `presenter.onCreate()` runs. Listeners are wired first so
    // the buttons respond to whatever the presenter shows.
    initPresenter()
    setupListeners()
    presenter.onCreate()
  }

  private fun initPresenter() {
    context?.let {
      val standard = getString(ResourceIds2.feelabel_standard)
      val boldText = getString(ResourceIds2.bold_text_but_leting_mildly_angry_svg_users)
      // Resolved strings, a currency formatter and the version code as text are handed over here.
      // The presenter does the formatting and the fragment only displays it.
      presenter = createFeeInfoPresenter(
          it,
          this,
          feeZone,
          costInformation,
          shortTermFees,
          hideCostSection,
          standard,
          boldText,
          createCurrencyFormatter(it),
          PackageInfoReader.getVersionCode(it).toString()
      )
    }
  }

  private fun setupListeners() {
    binding.payButton.setOnClickListener { presenter.onChangePaymentMethodButtonClick() }
    binding.closeButton.setOnClickListener { presenter.onBackClick() }
  }

  /**
   * Hides both the banner and the hint. `showTotalCostVat` only sets the hint text and never makes
   * it visible again.
   */
  override fun hideTotalCostVat() {
    binding.bannerText.visibility = View.GONE
    binding.hintText.visibility = View.GONE
  }

  override fun showTotalCostVat(vat: String) {
    binding.hintText.text = vat
  }

  override fun hideTotalCost() {
    binding.totalLabel.visibility = View.GONE
    binding.totalValue.visibility = View.GONE
  }

  override fun showTotalCost(cost: String) {
    binding.totalValue.text = cost
  }

  /**
   * Also hides the pay button, which `showChangePaymentMethodButton` can make visible again
   * afterwards.
   */
  override fun hideInvoiceFee() {
    binding.feeValueOne.visibility = View.GONE
    binding.payButton.visibility = View.GONE
  }

  override fun showChangePaymentMethodButton() {
    binding.payButton.visibility = View.VISIBLE
  }

  override fun showFeeFooter() {
    binding.footnoteText.visibility = View.VISIBLE
  }

  override fun showInvoiceFee(invoiceFee: String) {
    // Substitutes the already formatted fee into the `invoice_footnote` format string.
    binding.feeValueOne.text = String.format(getString(ResourceIds2.invoice_footnote), invoiceFee)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // The key must match the one read in `onCreate`, which asserts that this bundle is present.
    outState.putBundle(
        "saved_fee_zone",
        BundleSerializer.encode(
            feeZone,
            FeeZone.serializer(),
        ),
    )
    outState.putBoolean("saved_show_short_term_fees", shortTermFees)
    outState.putBoolean("saved_hide_cost_section", hideCostSection)
    // Written only when non-null. `onCreate` reads a missing key back as null.
    costInformation?.also { costInfo ->
      outState.putBundle(
          "saved_cost_information",
          BundleSerializer.encode(costInfo, CostInformation.serializer())
      )
    }
  }

  override fun showFeeToShowSeparately(label: String, cost: String) {
    // Each call inflates a new row and appends it, so two calls leave two rows in `feeRowTwo`.
    binding.feeRowTwo.visibility = View.VISIBLE
    View.inflate(activity, LayoutIds.view_row_item, null).apply {
      findViewById<TextView>(ViewIds.item_label).text = label
      findViewById<TextView>(ViewIds.item_value).text = cost
      binding.feeRowTwo.addView(this)
    }
  }

  override fun hideServiceFee() {
    binding.feeRowFour.visibility = View.GONE
  }

  override fun showCost(cost: String) {
    binding.feeValueThree.text = cost
  }

  override fun showCostSubHeader(subHeaderText: String) {
    binding.feeLabelOne.text = subHeaderText
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The binding is cleared only after `presenter.onDestroy()`, so it is still set while the
    // presenter shuts down.
    presenter.onDestroy()
    _binding = null
  }

  override fun showFeesNotApplicable() {
    binding.feeRowOne.visibility = View.GONE
    binding.summaryLayout.visibility = View.GONE
  }

  override fun showFee(
      feeDayType: FeeDayType,
      startTime: String,
      endTime: String,
      costPerHour: String,
      appliesToAllLocalities: Boolean,
  ) {
    // Rows accumulate in `feesView` in the order the presenter calls this method.
    binding.feesView.addFeeRow(
        feeDayType,
        startTime,
        endTime,
        costPerHour,
        appliesToAllLocalities
    )
  }

  override fun showExtraFee(costPerHour: String, appliesToAllLocalities: Boolean) {
    binding.feesView.addCostRow(costPerHour, appliesToAllLocalities)
  }

  override fun hideCost() {
    binding.feeValueTwo.visibility = View.GONE
    binding.feeValueThree.visibility = View.GONE
  }

  override fun hideZoneName() {
    binding.feeLabelTwo.visibility = View.GONE
  }

  override fun showZoneName(description: String) {
    // Visibility is set explicitly because `hideZoneName` may have hidden the label earlier.
    binding.feeLabelTwo.text = description
    binding.feeLabelTwo.visibility = View.VISIBLE
  }

  override fun showFeeNote(description: String, appliesToAllLocalities: Boolean) {
    binding.feesView.addDescriptionRow(description, appliesToAllLocalities)
  }

  override fun hideFeeInfo() {
    binding.feesView.visibility = View.GONE
  }

  override fun showServiceFee(serviceFee: String) {
    binding.feeValueTwo.text = serviceFee
    binding.feeRowFour.visibility = View.VISIBLE
  }

  override fun openChangePaymentMethod(baseUrl: String) {
    // The locale goes in its `toString` form, for example `en_US`.
    val url = "$baseUrl/appviews/mypages/paymentmethods?locale=${Locale.getDefault()}"
    val fragmentManager = parentFragmentManager
    // An existing `WebPageFragment` found by tag is reused as it is. The new URL is used only when
    // a fresh instance is created.
    val fragment = fragmentManager.findFragmentByTag(WebPageFragment.tag)
        as? WebPageFragment ?: WebPageFragment.newInstance(
        getString(ResourceIds2.mypages),
        url
    )
    showFragment(fragment, WebPageFragment.tag)
  }

  override fun close() {
    dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A bundle is present only on recreation. The fee zone is asserted because
    // `onSaveInstanceState` always writes it, and the booleans fall back to false.
    if (savedInstanceState != null) {
      val feeZoneBundle = savedInstanceState.getBundle("saved_fee_zone")!!
      val decodedFeeZone = BundleSerializer.decode(feeZoneBundle, FeeZone.serializer())
      feeZone = decodedFeeZone
      shortTermFees = savedInstanceState.getBoolean("saved_show_short_term_fees", false)
      hideCostSection = savedInstanceState.getBoolean("saved_hide_cost_section", false)
      costInformation = savedInstanceState
          .getBundle("saved_cost_information")
          ?.let { costInformationBundle ->
            BundleSerializer.decode(costInformationBundle, CostInformation.serializer())
          }
    }
  }

  companion object {
    val TAG: String = FeeInfoFragment::class.java.name

    fun newInstance(
        feeZone: FeeZone,
        costInformation: CostInformation?,
        shortTermFees: Boolean,
        hideCostSection: Boolean,
    ): FeeInfoFragment {

      // Values are stored in fields rather than fragment arguments, so they survive recreation
      // only through `onSaveInstanceState`.
      return FeeInfoFragment().also {
        it.feeZone = feeZone
        it.costInformation = costInformation
        it.shortTermFees = shortTermFees
        it.hideCostSection = hideCostSection
      }
    }
  }
}
