package se.drareto.client.android.presenter.receipt

import views.ReceiptView
import features.Feature
import account.AccountRepository
import app.cost.FeeToShowSeparately
import app.events2.AnalyticsTracker
import app.events2.ShareReceiptEvent
import app.payment.ext.UsageType
import app.plus.repo.PlusRepository
import app.user.PriceFormatter
import app.user.User
import action.Result
import results.Result.Failure
import results.Result.Loading
import results.Result.Success
import formatting.CurrencyFormatter
import errors.BasePresenter
import errors.TextSize
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import receipt.Receipt
import receipt.Receipt.Parking
import receipt.Receipt.Simple
import receipt.Receipt.Subscription
import receipt.ReceiptId
import receipt.SpecificationItem
import java.text.DateFormat
import java.util.Date
import java.util.Locale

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
     * Held separately from the view given to BasePresenter so that onDestroy can clear it; every
     * view call goes through ?. and does nothing once it is null.
     */
    private var receiptView: ReceiptView? = view

    private val date: Date
    private val dateFormat: DateFormat

    init {
        // This one Date is reused by showIssueDate, showPaidDate and showDate, each of which sets
        // its time just before formatting, so a formatted value never depends on an earlier
        // caller.
        this.date = Date()
        // Short date and short time in the given locale; the formatter is made once here and
        // reused for every date on the receipt.
        this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)
    }

    private fun handleShareUrlResult(result: Result<String>) {
        when (result) {
            is Success -> updateShareUrl(result.value)
            is Failure -> onError(result.exception)
            is Loading -> onLoading()
        }
    }

    private fun updateShareUrl(url: String) {
        receiptView?.hideLoading()

        // An empty URL is passed to the view as null rather than as an empty string.
        if (url.isNotEmpty()) {
            receiptView?.showShareUrl(url)
        } else {
            receiptView?.showShareUrl(null)
        }
    }

    private fun shareReceipt() {
        analyticsTracker.trackEvent(ShareReceiptEvent(eventLocation = "history"))
        receiptView?.showLoading()

        CoroutineScope(coroutineDispatcher).launch {
            val shareUrlResultDeferred = plusRepository.switchPlan(receipt.id)
            // The view is updated on the main thread.
            withContext(Dispatchers.Main) {
                // Runs on the main dispatcher so that the view calls in handleShareUrlResult
                // happen on the main thread, after switchPlan has finished on coroutineDispatcher.
                handleShareUrlResult(shareUrlResultDeferred)
            }
        }
    }

    private fun showUsage() {
        // Parking receipts show usage in small text; Subscription and Simple receipts show it in
        // large text. The when has no else branch, so a new Receipt subtype will not compile until
        // it is handled here.
        val textSize = when (receipt) {
            is Parking -> TextSize.Small
            is Subscription, is Simple -> TextSize.Large
        }
        receiptView?.showUsage(receipt.usage.type, textSize)
    }

    private fun showPlanName() {
        if (receipt is Parking) {
            val parkingDetails = receipt.details
            val planName = parkingDetails.planName
            if (planName.isNotEmpty()) {
                receiptView?.showPlanName(planName)
            }
        }
    }

    private fun showMerchant() {
        receiptView?.showMerchantName(receipt.merchantName)
        receiptView?.showMerchantAddress(receipt.merchantAddress)
    }

    private fun showTotal() {
        val price = receipt.price
        val amount = currencyFormatter.format(price.total, price.currency)
        receiptView?.showTotal(amount)
    }

    private fun showPriceDetails() {
        // A Simple receipt only hides the details block, so total, cost lines, VAT and fee are
        // shown only for Parking and Subscription.
        if (receipt is Simple) {
            showSimpleReceipt()
        } else {
            showTotal()
            showCostItems()
            showVat()
            showFee()
        }
    }

    private fun showFee() {
        if (receipt is Parking) {
            val details = receipt.details
            val fee = details.fee
            // A fee of zero or less is not shown at all.
            if (fee > 0) {
                receiptView?.showFee(currencyFormatter.format(fee, receipt.price.currency))
            }
        }
    }

    private fun showFamilyMember() {
        val memberName = receipt.familyMember

        // A member name is shown only for Family usage; a name on any other usage type is ignored.
        if (receipt.usage.type == UsageType.Family && memberName != null) {
            receiptView?.showFamilyMember(memberName.displayName)
        }
    }

    private fun showPlusPrices() {
        if (receipt is Subscription) {
            val subscription = receipt
            val monthlyPrice = PriceFormatter.formatPrice(subscription.details.price)
            receiptView?.showPlusPrice(monthlyPrice)

            val discount = subscription.details.discount
            // A Subscription with no discount shows only the monthly price.
            discount?.let {
                val formattedDiscount = currencyFormatter.format(discount, subscription.price.currency)
                receiptView?.showDiscount(formattedDiscount)
            }
        }
    }

    private fun showCostItem(feeToShowSeparately: FeeToShowSeparately) {
        val amount = currencyFormatter.format(feeToShowSeparately.fee, receipt.price.currency)
        receiptView?.showCostLine(feeToShowSeparately.label, amount)
    }

    private fun showCostItems() {
        if (receipt is Parking) {
            for (feeToShowSeparately in receipt.details.costs) {
                showCostItem(feeToShowSeparately)
            }
        }
    }

    private fun showSimpleReceipt() {
        receiptView?.hideDetails()
    }

    private fun showPaymentMethod() {
        receiptView?.showPaymentMethod(receipt.paymentMethod)
    }

    private fun showDate() {
        if (receipt is Parking) {
            date.time = receipt.details.startTime
            receiptView?.showDate(dateFormat.format(date))
        } else {
            receiptView?.hideDate()
        }
    }

    private fun updateHeader() {
        if (receipt is Simple) {
            receiptView?.hideHeader()
        } else {
            receiptView?.showHeader()
        }
    }

    /**
     * Header visibility is set last, after every field has been bound. onStart calls this, so the
     * receipt is bound again on each start.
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
        receiptView?.showReceiptId(ReceiptId.textOf(receipt.id))
    }

    private fun showSpecItem(specificationItem: SpecificationItem, index: Int) {
        val itemAmount = specificationItem.amount
        // A spec item with no amount is shown as "-" instead of a formatted currency value.
        val formattedAmount = if (itemAmount == null) "-"
        else currencyFormatter.format(itemAmount, specificationItem.currency)
        // The first spec item is shown in large text and every later one in small text, so list
        // order decides which item stands out.
        val textSize = if (index == 0) TextSize.Large else TextSize.Small
        receiptView?.showSpecItem(specificationItem.description, formattedAmount, textSize)
    }

    private fun showSpecItems() {
        if (receipt is Parking) {
            receipt.details.specItems.forEachIndexed { index, specificationItem ->
                showSpecItem(specificationItem, index)
            }
        }
    }

    private fun showIssueDate() {
        date.time = receipt.dates.issuedAt
        receiptView?.showIssueDate(dateFormat.format(date))
    }

    private fun showPaidDate() {
        // Simple receipts show an issue date but no paid date.
        if (receipt !is Simple) {
            date.time = receipt.dates.paidAt
            receiptView?.showPaidDate(dateFormat.format(date))
        }
    }

    private fun showVat() {
        receiptView?.showVat(currencyFormatter.format(receipt.price.vat, receipt.price.currency))
    }

    private fun showAutoRenewal() {
        if (receipt is Parking) {
            receiptView?.setAutoRenewal(receipt.details.autoRenewal)
        }
    }

    private fun showSeller() {
        receiptView?.showSellerName(receipt.seller.name)

        // Address and registration number are shown only when non-empty; name and VAT status are
        // always shown.
        if (receipt.seller.address.isNotEmpty()) {
            receiptView?.showSellerAddress(receipt.seller.address)
        }

        receiptView?.showSellerVatRegistered(receipt.seller.vatRegistered)

        if (receipt.seller.registrationNumber.isNotEmpty()) {
            receiptView?.showSellerRegistrationNumber(receipt.seller.registrationNumber)
        }
    }

    /**
     * Sharing needs the ShareReceipt feature first and then Plus access; each failed check shows
     * its own message and stops there.
     */
    private fun checkShareCapability(user: User) {
        if (user.capabilities.isEnabled(Feature.ShareReceipt)) {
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

    fun onShareReceiptClick() {
        CoroutineScope(coroutineDispatcher).launch {
            // The current user is fetched on coroutineDispatcher. If it is null, nothing happens
            // and no message is shown.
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
        // Cleared after super.onDestroy so that later results from running coroutines find no view
        // to update.
        receiptView = null
    }

    override fun onStart() {
        super.onStart()
        bindReceipt()
    }

    override fun onShareButtonClicked() {
        onShareReceiptClick()
    }
}
