/*
 * Renders the fee and cost screen for one fee zone from values fixed at construction, and handles
 * the back and change-payment-method actions. onCreate drives it: it shows or hides the zone's
 * fees and name, then a fees-not-applicable state or a run of cost rows, then starts a background
 * account check. Every view call goes through the nullable view, which onDestroy clears, so work
 * that finishes late does nothing.
 */
package se.drareto.client.android.presenter.zoneselection

import account.AccountRepository
import app.events2.AnalyticsTracker
import app.events2.ChangePaymentMethodClick
import app.config.ServerConfig
import app.cost.CostInformation
import errors.BasePresenter
import currency.CurrencyFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.FeeZone
import parkingzone.TimeFee
import parkingzone.TimeFeeId
import time.TimeFormatter
import zoneselection.view.FeeInfoView

class FeeInfoPresenter(
    private var view: FeeInfoView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val feeZone: FeeZone?,
    private val costInformation: CostInformation?,
    private val isShortTerm: Boolean,
    private val hideFees: Boolean,
    private val costSubHeaderShortTermText: String,
    private val costSubHeaderLongTermText: String,
    private val accountRepository: AccountRepository,
    private val urlRepository: ServerConfig,
    private val currencyFormatter: CurrencyFormatter,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {
    /**
     * A custom fee appears only as a note, and only when its description is non-empty; the flag
     * marks it current when its id equals validFrom.
     */
    private fun showFeeItem(feeItem: TimeFee.Custom, validFrom: TimeFeeId?) {
        val description = feeItem.description
        if (description.isNotEmpty()) {
            view?.let {
                it.showFeeNote(
                    description,
                    validFrom == feeItem.feeId
                )
            }
        }
    }

    private fun showZoneName(feeInfo: FeeZone) {
        val zoneName = feeInfo.description
        if (zoneName.isNotEmpty()) {
            view?.showZoneName(zoneName)
        } else {
            view?.hideZoneName()
        }
    }

    /**
     * Walks the fees in list order: normal fees become day, time and price rows, custom fees
     * become notes, and the extra fee row comes last.
     */
    private fun showFeeItems(feeInfo: FeeZone) {
        feeInfo.timeFees.forEach {
            if (it is TimeFee.Normal) {
                showFeeDetail(it, feeInfo.currentFeeId)
            } else if (it is TimeFee.Custom) {
                showFeeItem(it, feeInfo.currentFeeId)
            }
        }
        showExtraFee(feeInfo)
    }

    /**
     * Times are formatted as hour and minute, and the hourly amount uses the fee's own currency;
     * the last argument marks the row current on an id match.
     */
    private fun showFeeDetail(feeDetail: TimeFee.Normal, validFrom: TimeFeeId?) {
        val start = TimeFormatter.formatHourMinute(feeDetail.startTime)
        val end = TimeFormatter.formatHourMinute(feeDetail.endTime)
        val price = currencyFormatter.formatFee(feeDetail.amountPerHour, feeDetail.currency)
        view?.let {
            it.showFee(
                feeDetail.day,
                start,
                end,
                price,
                validFrom == feeDetail.feeId
            )
        }
    }

    private fun showExtraFee(feeInfo: FeeZone) {
        val fee = feeInfo.amountForOtherTimes
        // The value must be strictly above 0.02, so null or 0.02 skip the row while 0.03 shows it.
        if (fee != null && fee > 0.02) {
            val formattedFee = currencyFormatter.formatFee(fee, feeInfo.currency)
            // The flag passed to the view is true when no entry in timeFees carries the current
            // fee id.
            view?.showExtraFee(formattedFee, !hasMatchingFeeItem(feeInfo))
        }
    }

    private fun hasMatchingFeeItem(feeInfo: FeeZone): Boolean =
        feeInfo.timeFees.any { it.feeId == feeInfo.currentFeeId }

    private fun showFeeNotApplicable() {
        view?.showFeesNotApplicable()
    }

    private fun hideFeeInfo() {
        view?.hideFeeInfo()
    }

    private fun showPaymentMethodButton() {
        view?.hideInvoiceFee()
        view?.showChangePaymentMethodButton()
    }

    private fun showCostSubHeader() {
        view?.showCostSubHeader(if (isShortTerm) costSubHeaderShortTermText else costSubHeaderLongTermText)
    }

    /**
     * Short-term zones qualify by having any time fees, and any zone qualifies by a non-empty
     * description; a long-term zone with an empty description stays hidden even if it has fees.
     */
    private fun shouldShowFeeInfo(feeInfo: FeeZone): Boolean {
        return (isShortTerm && feeInfo.timeFees.isNotEmpty()) || (feeInfo.description.isNotEmpty())
    }

    private fun showFeeFooter() {
        view?.showFeeFooter()
    }

    /**
     * Builds the cost rows in a fixed order; apart from the sub header and the separate fees, each
     * step hides its row when its value is missing.
     */
    private fun showCostDetails() {
        showCostSubHeader()
        showCost()
        showFeesToShowSeparately()
        showServiceFee()
        showTotalCost()
        showTotalCostVat()
    }

    private fun showFeesToShowSeparately() {
        // Nothing is added when costInformation or its list is null; otherwise each entry becomes
        // a labelled row formatted in the cost currency.
        costInformation?.feesToShowSeparately?.forEach { component ->
            costInformation.let {
                view?.showFeeToShowSeparately(
                    component.label,
                    currencyFormatter.formatCost(component.fee, it.currency)
                )
            }
        }
    }

    private fun showFeeItemsAndZone(feeInfo: FeeZone) {
        // Long-term zones skip the fee list and show only the zone name.
        if (isShortTerm) {
            showFeeItems(feeInfo)
        }
        showZoneName(feeInfo)
    }

    private fun showCostSummary() {
        showInvoiceFee()
        showFeeFooter()
    }

    private fun showInvoiceFee() {
        val invoiceFee = costInformation?.invoiceFee

        if (costInformation != null && invoiceFee != null) {
            view?.showInvoiceFee(
                currencyFormatter.formatCost(
                    invoiceFee, costInformation.currency
                )
            )
        } else {
            view?.hideInvoiceFee()
        }
    }

    fun onChangePaymentMethodButtonClick() {
        // Login state and base URL are read on the injected dispatcher, then applied on the main
        // thread since the view and tracker are touched; only logged-in users are tracked.
        CoroutineScope(coroutineDispatcher).launch {
            val isLoggedIn = accountRepository.isLoggedIn()
            val baseUrl = urlRepository.baseUrl
            withContext(Dispatchers.Main) {
                if (isLoggedIn) {
                    analyticsTracker.trackEvent(ChangePaymentMethodClick)
                    view?.openChangePaymentMethod(baseUrl)
                } else {
                    showErrorMessage()
                }
            }
        }
    }

    fun onBackClick() {
        view?.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the view turns later calls, including results of still-running coroutines, into
        // no-ops through the safe calls.
        view = null
    }

    override fun onCreate() {
        super.onCreate()
        showSelectedZone()
        showFeeSection()
        // The zone and cost parts are shown synchronously; the invoice and payment-method part
        // updates the view only after the account check finishes.
        showOrHideInvoiceInfoAndPaymentMethodButton()
    }

    private fun showFeeSection() {
        if (hideFees) {
            showFeeNotApplicable()
        } else {
            showCostDetails()
        }
    }

    // The account state decides between the payment method button and the invoice fee
    private fun showOrHideInvoiceInfoAndPaymentMethodButton() {
        // A verified email shows the payment-method button and hides the invoice fee; otherwise
        // the invoice fee row and footer are shown, so the footer appears only for unverified
        // accounts.
        CoroutineScope(coroutineDispatcher).launch {
            val emailVerified = accountRepository.isEmailVerified()

            withContext(Dispatchers.Main) {
                if (emailVerified) {
                    showPaymentMethodButton()
                } else {
                    showCostSummary()
                }
            }
        }
    }

    private fun showSelectedZone() {
        feeZone?.let { showSelectedZoneFee(feeZone) } ?: hideFeeInfo()
    }

    private fun showSelectedZoneFee(feeInfo: FeeZone) {
        if (shouldShowFeeInfo(feeInfo)) {
            showFeeItemsAndZone(feeInfo)
        } else {
            hideFeeInfo()
        }
    }

    private fun showCost() {
        if (costInformation?.cost != null) {
            costInformation.let { view?.showCost(currencyFormatter.formatCost(it.cost, it.currency)) }
        } else {
            view?.hideCost()
        }
    }

    private fun showServiceFee() {
        val serviceFee = costInformation?.serviceFee
        if (costInformation != null && serviceFee != null) {
            costInformation.let { view?.showServiceFee(currencyFormatter.formatCost(serviceFee, it.currency)) }
        } else {
            view?.hideServiceFee()
        }
    }

    private fun showTotalCost() {
        if (costInformation?.totalCost != null) {
            costInformation.let {
                view?.showTotalCost(
                    currencyFormatter.formatCost(
                        it.totalCost, it.currency
                    )
                )
            }
        } else {
            view?.hideTotalCost()
        }
    }

    private fun showTotalCostVat() {
        if (costInformation?.totalCostVat != null) {
            costInformation.let {
                view?.showTotalCostVat(
                    currencyFormatter.formatCost(
                        it.totalCostVat,
                        it.currency
                    )
                )
            }
        } else {
            view?.hideTotalCostVat()
        }
    }
}
