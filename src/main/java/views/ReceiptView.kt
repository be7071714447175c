/*
 * Callbacks that draw a receipt piece by piece: loading and sharing state, header and dates,
 * merchant and seller details, then the price breakdown. Most values arrive as ready-made strings,
 * so formatting happens before these calls.
 */
package views

import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import errors.BaseScreen
import errors.ScreenSize

/**
 * The screen of one receipt from the history, as ReceiptPresenter fills it.
 */
interface ReceiptView : BaseScreen {
    fun showLoading()
    fun hideLoading()
    /** Null when the receipt went out but there is no address to name. */
    fun showShareUrl(url: String?)
    fun showFeatureUnavailable()
    fun showPlusRequired()

    fun showHeader()
    fun hideHeader()
    /**
     * textSize picks the text size for the usage label, as it does for each spec line.
     */
    fun showUsage(usageType: UsageType, textSize: ScreenSize)
    fun showPlanName(planName: String)
    fun showDate(date: String)
    fun hideDate()
    fun showIssueDate(date: String)
    fun showPaidDate(date: String)
    /**
     * Takes a flag, so one call both marks and unmarks the receipt as canceled.
     */
    fun setCanceled(canceled: Boolean)
    fun showFamilyMember(name: String)
    fun showPaymentMethod(paymentAccount: PaymentAccount)
    fun showReceiptId(receiptId: String)

    fun showMerchantName(name: String)
    fun showMerchantAddress(address: String)
    fun showSellerName(name: String)
    fun showSellerAddress(address: String)
    fun showSellerVatRegistered(vatInfo: String)
    fun showSellerRegistrationNumber(registrationNumber: String)

    fun showPlusPrice(price: String)
    fun showDiscount(discount: String)
    fun showSpecItem(description: String, amount: String, textSize: ScreenSize)
    fun hideDetails()
    fun showCostLine(label: String, amount: String)
    fun showFee(fee: String)
    fun showVat(vat: String)
    fun showTotal(total: String)
}
