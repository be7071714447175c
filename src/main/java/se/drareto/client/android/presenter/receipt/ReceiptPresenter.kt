/*
 * Shows one fixed receipt on a ReceiptView and runs the share flow for it. On each onStart,
 * bindReceipt pushes every section to the view, and the receipt subtype (Ticket, PriraVan or
 * IncompletePriraVan) decides which sections appear or are hidden. Sharing starts from a click.
 * The current user is loaded on the injected dispatcher, then back on Main the ShareReceipt
 * capability and Plus access are checked before a share URL is requested and its result is shown.
 * onDestroy nulls the view and each view call is null-safe, so results that arrive later are
 * dropped; all date sections reuse one mutable Date.
 */
package se.drareto.client.android.presenter.receipt

import views.ReceiptView
import capabilities.Feature
import account.AccountRepository
import app.cost.FeeToShowSeparately
import app.events2.AnalyticsTracker
import app.events2.ShareReceiptEvent
import app.payment.ext.UsageType
import app.plus.repo.PlusRepository
import app.user.formatPrice
import app.user.User
import action.Result
import action.Result.Failure
import action.Result.Loading
import action.Result.Success
import currency.CurrencyFormatter
import errors.BasePresenter
import errors.ScreenSize
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import receipt.Receipt
import receipt.Receipt.Ticket
import receipt.Receipt.IncompletePriraVan
import receipt.Receipt.PriraVan
import receipt.ReceiptId
import receipt.SpecificationItem
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * The receipt stays the same for the presenter's whole life; locale is only used to build the date
 * formatter.
 */
class ReceiptPresenter(
    view: ReceiptView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val receipt: Receipt,
    private val accountRepository: AccountRepository,
    private val plusRepository: PlusRepository,
    private val currencyFormatter: CurrencyFormatter,
    locale: Locale,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Kept apart from the view passed to BasePresenter so that onDestroy can null it here.
     */
    private var receiptView: ReceiptView? = view

    /**
     * Shared scratch value: each date method sets its time and formats it right away, so a set and
     * its format must never be split by another date method.
     */
    private val date: Date
    private val dateFormat: DateFormat

    init {
        this.date = Date()
        // Uses short date and short time styles for the given locale, for example a numeric date
        // followed by hours and minutes.
        this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)
    }

    /**
     * Loading keeps the spinner up; Success and Failure are the final states of a share request.
     */
    private fun handleShareUrlResult(result: Result<String>) {
        when (result) {
            is Success -> updateShareUrl(result.value)
            is Failure -> showErrorMessage(result.exception)
            is Loading -> receiptView?.showLoading()
        }
    }

    private fun updateShareUrl(url: String) {
        receiptView?.hideLoading()

        // An empty URL is passed on as null, so the view gets no URL rather than a blank one.
        if (url.isNotEmpty()) {
            receiptView?.showShareUrl(url)
        } else {
            receiptView?.showShareUrl(null)
        }
    }

    /**
     * The event is tracked and loading is shown before the request starts, so the user sees
     * progress at once.
     */
    private fun shareReceipt() {
        analyticsTracker.trackEvent(ShareReceiptEvent(fromView = "history"))
        receiptView?.showLoading()

        // The request runs on the injected dispatcher, and only the view update moves to Main.
        CoroutineScope(coroutineDispatcher).launch {
            val shareUrlResultDeferred = plusRepository.switchPlan(receipt.id)
            // The view is updated on the main thread.
            withContext(Dispatchers.Main) {
                handleShareUrlResult(shareUrlResultDeferred)
            }
        }
    }

    private fun showUsage() {
        // This `when` has no else branch, so adding a Receipt subtype forces a choice of text size
        // here.
        val textSize = when (receipt) {
            is Ticket -> ScreenSize.Small
            is PriraVan, is IncompletePriraVan -> ScreenSize.Large
        }
        receiptView?.showUsage(receipt.paymentAccount.type, textSize)
    }

    private fun showPlanName() {
        // The smart cast works because receipt is a private val that cannot change after the
        // check.
        if (receipt is Ticket) {
            val parkingDetails = receipt.ticketReceipt
            val planName = parkingDetails.licenseNbr
            if (planName.isNotEmpty()) {
                receiptView?.showPlanName(planName)
            }
        }
    }

    private fun showMerchant() {
        receiptView?.showMerchantName(receipt.zone.name)
        receiptView?.showMerchantAddress(receipt.zone.formattedAddress)
    }

    private fun showTotal() {
        val price = receipt.cost
        val amount = currencyFormatter.format(price.cost, price.currency)
        receiptView?.showTotal(amount)
    }

    /**
     * Incomplete PriraVan receipts hide the whole price block. Other receipts add total, cost
     * lines, VAT and fee in that order.
     */
    private fun showPriceDetails() {
        if (receipt is IncompletePriraVan) {
            showSimpleReceipt()
        } else {
            showTotal()
            showCostItems()
            showVat()
            showFee()
        }
    }

    private fun showFee() {
        if (receipt is Ticket) {
            val details = receipt.ticketReceipt
            val fee = details.discountedAmount
            // A fee is shown only when above zero; zero or a negative value adds no fee line.
            if (fee > 0) {
                receiptView?.showFee(currencyFormatter.format(fee, receipt.cost.currency))
            }
        }
    }

    private fun showFamilyMember() {
        val memberName = receipt.driver

        // Both conditions are needed: the account type must be Family and a driver must be
        // present.
        if (receipt.paymentAccount.type == UsageType.Family && memberName != null) {
            receiptView?.showFamilyMember(memberName.displayName)
        }
    }

    private fun showPlusPrices() {
        if (receipt is PriraVan) {
            val subscription = receipt
            // The monthly price always shows for PriraVan, but the discount line is added only
            // when costPerKwh is not null.
            val monthlyPrice = formatPrice(subscription.priraVanReceipt.kWh)
            receiptView?.showPlusPrice(monthlyPrice)

            val discount = subscription.priraVanReceipt.costPerKwh
            discount?.let {
                val formattedDiscount = currencyFormatter.format(discount, subscription.cost.currency)
                receiptView?.showDiscount(formattedDiscount)
            }
        }
    }

    private fun showCostItem(feeToShowSeparately: FeeToShowSeparately) {
        val amount = currencyFormatter.format(feeToShowSeparately.fee, receipt.cost.currency)
        receiptView?.showCostLine(feeToShowSeparately.label, amount)
    }

    private fun showCostItems() {
        if (receipt is Ticket) {
            for (feeToShowSeparately in receipt.ticketReceipt.feesToShowSeparately) {
                showCostItem(feeToShowSeparately)
            }
        }
    }

    private fun showSimpleReceipt() {
        receiptView?.hideDetails()
    }

    private fun showPaymentMethod() {
        receiptView?.showPaymentMethod(receipt.paymentAccount)
    }

    /**
     * Only tickets carry a creation time; the other subtypes hide the date row.
     */
    private fun showDate() {
        if (receipt is Ticket) {
            date.time = receipt.ticketReceipt.createdTime
            receiptView?.showDate(dateFormat.format(date))
        } else {
            receiptView?.hideDate()
        }
    }

    private fun updateHeader() {
        if (receipt is IncompletePriraVan) {
            receiptView?.hideHeader()
        } else {
            receiptView?.showHeader()
        }
    }

    /**
     * Runs on every onStart, so the view is filled again each time the screen starts. The call
     * order is the order in which sections are sent to the view.
     */
    private fun bindReceipt() {
        showReceiptId()
        showSeller()
        showAutoRenewal()
        showUsage()
        showFamilyMember()
        showPaymentMethod()
        showPlanName()
        showIssueDate()
        showPaidDate()
        showPlusPrices()
        showSpecItems()
        showPriceDetails()
        showMerchant()
        showDate()
        updateHeader()
    }

    private fun showReceiptId() {
        receiptView?.showReceiptId(receipt.id.id)
    }

    private fun showSpecItem(specificationItem: SpecificationItem, index: Int) {
        val itemAmount = specificationItem.amount
        // An item with no amount shows "-" instead of a formatted price.
        val formattedAmount = if (itemAmount == null) "-"
        else currencyFormatter.format(itemAmount, specificationItem.currency)
        // Only the first item is emphasised: three items give Large, Small, Small.
        val textSize = if (index == 0) ScreenSize.Large else ScreenSize.Small
        receiptView?.showSpecItem(specificationItem.description, formattedAmount, textSize)
    }

    private fun showSpecItems() {
        if (receipt is Ticket) {
            receipt.ticketReceipt.specificationItems.forEachIndexed { index, specificationItem ->
                showSpecItem(specificationItem, index)
            }
        }
    }

    private fun showIssueDate() {
        // The issue date comes from the start of the duration, and the paid date from its end.
        date.time = receipt.duration.start
        receiptView?.showIssueDate(dateFormat.format(date))
    }

    private fun showPaidDate() {
        // Incomplete receipts have no paid date, so that row is left out.
        if (receipt !is IncompletePriraVan) {
            date.time = receipt.duration.end
            receiptView?.showPaidDate(dateFormat.format(date))
        }
    }

    private fun showVat() {
        receiptView?.showVat(currencyFormatter.format(receipt.cost.vat, receipt.cost.currency))
    }

    private fun showAutoRenewal() {
        if (receipt is Ticket) {
            receiptView?.setCanceled(receipt.ticketReceipt.canceled)
        }
    }

    private fun showSeller() {
        receiptView?.showSellerName(receipt.zone.ownerName)

        // Address and registration number are sent only when non-empty; VAT info is always sent.
        if (receipt.companyAddress.isNotEmpty()) {
            receiptView?.showSellerAddress(receipt.companyAddress)
        }

        receiptView?.showSellerVatRegistered(receipt.companyVatInfo)

        if (receipt.zone.zoneCode.isNotEmpty()) {
            receiptView?.showSellerRegistrationNumber(receipt.zone.zoneCode)
        }
    }

    /**
     * Two gates in order: first the account capability, then Plus access. Each failure shows its
     * own message.
     */
    private fun checkShareCapability(user: User) {
        if (user.capabilities.hasCapability(Feature.ShareReceipt)) {
            checkPlusAccess(user)
        } else {
            receiptView?.showFeatureUnavailable()
        }
    }

    private fun checkPlusAccess(user: User) {
        if (user.hasAccessToPlus) {
            shareReceipt()
        } else {
            receiptView?.showPlusRequired()
        }
    }

    /**
     * The user is fetched off the main thread. If it is null, nothing happens and no loading is
     * shown.
     */
    fun onShareReceiptClick() {
        CoroutineScope(coroutineDispatcher).launch {
            val currentDeferred = accountRepository.getCurrentUser()
            withContext(Dispatchers.Main) {
                currentDeferred?.let {
                    checkShareCapability(it)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the view after the base cleanup makes later coroutine results call nothing.
        receiptView = null
    }

    override fun onStart() {
        super.onStart()
        bindReceipt()
    }

    /**
     * Same flow as onShareReceiptClick, kept as a second entry point.
     */
    fun onShareButtonClicked() {
        onShareReceiptClick()
    }
}
