/*
 * Shows one receipt as a screen fragment. onContentCreated builds a ReceiptPresenter over the
 * receipt, the repositories, a currency formatter and the default locale, then starts it, and the
 * presenter calls back through the ReceiptView methods to fill, show or hide each field. Most show
 * methods write a formatted string into a TextView and make it visible, while spec items and cost
 * lines are appended as new TextViews into container layouts. root holds the inflated view from
 * onCreateView until onDestroyView, and every view lookup goes through it. The receipt survives
 * recreation by being serialized into the saved state bundle.
 */
package app.receipt

import account.createRepository
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.factory.createCurrencyFormatter
import app.mapping.customerTypeLabelRes
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import app.platform.PackageInfoReader
import app.plus.PlusFeature
import app.plus.repo.createPlusRepository
import app.screens.DialogConfig
import app.storage2.StorageFactory
import errors.ScreenSize
import kotlinx.coroutines.Dispatchers
import plus.PlusSignUpFromFeatureFragment
import receipt.Receipt
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.receipt.ReceiptPresenter
import serialization.BundleSerializer
import views.ReceiptView
import java.util.Locale

/**
 * One receipt from the history, filled by ReceiptPresenter; its button e-mails the receipt.
 */
class ReceiptDetailsFragment() : BaseScreenFragment(), ReceiptView {

    /**
     * Set by the one-argument constructor or by onRestoreInstanceState; reading it before either
     * has run, as onContentCreated and onSaveInstanceState do, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var receipt: Receipt
    /**
     * Null until onContentCreated runs with an attached activity, so every call through ?. does
     * nothing before then.
     */
    private var presenter: ReceiptPresenter? = null
    private var root: View? = null

    constructor(receipt: Receipt) : this() {
        this.receipt = receipt
    }

    override fun getDialogConfig() = DialogConfig(title = getStringResource(R.string.RECEIPT_DIALOG_TITLE), iconRes = null, cancelable = true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        registerContentListener()
        // The view is stored in root before it is returned, so the find helper can reach it once
        // onContentCreated runs.
        return inflater.inflate(R.layout.receipt_details, container, false).also { root = it }
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // Without an activity the method returns before creating the presenter or wiring the share
        // button, leaving the screen unfilled.
        val context = activity?.applicationContext ?: return
        val versionCode = PackageInfoReader.getVersionCode(context).toString()
        presenter = ReceiptPresenter(
            this,
            Dispatchers.IO,
            receipt,
            createRepository(context, versionCode),
            createPlusRepository(context, versionCode),
            createCurrencyFormatter(context),
            Locale.getDefault(),
            StorageFactory.create(context)
        )
        find<View>(R.id.receiptShareButton).setOnClickListener { presenter?.onShareReceiptClick() }
        presenter?.onStart()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        presenter?.onDestroy()
        // Clearing root drops the inflated views; any find call after this point fails on root!!.
        root = null
    }

    /**
     * Fails with NullPointerException through root!! when called before onCreateView or after
     * onDestroyView.
     */
    private fun <T : View> find(id: Int): T = root!!.findViewById(id)

    /** Shows [text] in the view [id], formatted into the string [format] when one is given. */
    private fun show(id: Int, text: String, format: Int? = null) {
        find<TextView>(id).apply {
            // With no format the text goes in as given; otherwise it fills the format string, so a
            // format such as "Total: %s" with "120 kr" shows "Total: 120 kr".
            this.text = if (format == null) text else formatted(format, text)
            visibility = View.VISIBLE
        }
    }

    private fun hide(id: Int) {
        find<View>(id).visibility = View.GONE
    }

    /**
     * Every caller passes strings, so the format fills them in as they are and no number
     * formatting takes place here.
     */
    private fun formatted(format: Int, vararg args: Any) = String.format(getStringResource(format), *args)

    /**
     * Each call appends a new TextView and nothing here clears the container, so lines pile up in
     * call order; textSize defaults to Small, giving 14 sp.
     */
    private fun addLine(containerId: Int, label: String, amount: String, textSize: ScreenSize = ScreenSize.Small) {
        val container = find<LinearLayout>(containerId)
        container.addView(TextView(container.context).apply {
            text = formatted(R.string.receiptDetailsLine, label, amount)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.sp)
        })
    }

    /**
     * Large maps to 18 sp and every other size to 14 sp; a spec item shown with Large is therefore
     * drawn at 18 sp.
     */
    private val ScreenSize.sp get() = if (this == ScreenSize.Large) 18f else 14f

    override fun showLoading() = showLoadingDialog()

    override fun hideLoading() = hideProgress()

    override fun showShareUrl(url: String?) {
        val title = getStringResource(R.string.RECEIPT_DIALOG_TITLE)
        // A null url shows the plain receiptDetailsSent message instead of the formatted one that
        // names the destination.
        if (url != null) showMessage(title, formatted(R.string.receiptDetailsSentTo, url))
        else showMessage(title, getStringResource(R.string.receiptDetailsSent))
    }

    override fun showFeatureUnavailable() = showFeatureUnavailableDialog(null)

    override fun showPlusRequired() {
        // The as? cast yields null when no fragment has that tag, when the one found has another
        // class, or when there is no fragment manager; each case creates a new instance for
        // PlusFeature.SendReceipt.
        val fragment = activityFragmentManager?.findFragmentByTag(PlusSignUpFromFeatureFragment.tag) as? PlusSignUpFromFeatureFragment
        showFragment(fragment ?: PlusSignUpFromFeatureFragment.newInstance(PlusFeature.SendReceipt), PlusSignUpFromFeatureFragment.tag)
    }

    override fun showHeader() {
        find<View>(R.id.receiptHeader).visibility = View.VISIBLE
    }

    override fun hideHeader() = hide(R.id.receiptHeader)

    override fun showUsage(usageType: UsageType, textSize: ScreenSize) {
        // The label comes from the usage type's label resource; the text size is set afterwards
        // because show takes no size.
        show(R.id.receiptUsage, getStringResource(usageType.customerTypeLabelRes()), R.string.receiptDetailsUsage)
        find<TextView>(R.id.receiptUsage).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.sp)
    }

    override fun showPlanName(planName: String) = show(R.id.receiptPlanName, planName, R.string.receiptDetailsVehicle)

    override fun showDate(date: String) = show(R.id.receiptDate, date, R.string.receiptDetailsPurchased)

    override fun hideDate() = hide(R.id.receiptDate)

    override fun showIssueDate(date: String) = show(R.id.receiptIssueDate, date, R.string.receiptDetailsStarted)

    override fun showPaidDate(date: String) = show(R.id.receiptPaidDate, date, R.string.receiptDetailsEnded)

    override fun setCanceled(canceled: Boolean) {
        // Unlike the show methods this goes both ways: true makes receiptAutoRenewal visible and
        // false hides it.
        find<View>(R.id.receiptAutoRenewal).visibility = if (canceled) View.VISIBLE else View.GONE
    }

    override fun showFamilyMember(name: String) = show(R.id.receiptFamilyMember, name, R.string.receiptDetailsDriver)

    /**
     * An empty account name falls back to the label of the account type, so a name of "" shows
     * that label inside receiptDetailsPaidWith.
     */
    override fun showPaymentMethod(paymentAccount: PaymentAccount) =
        show(R.id.receiptPaymentMethod, paymentAccount.name.ifEmpty { getStringResource(paymentAccount.type.customerTypeLabelRes()) }, R.string.receiptDetailsPaidWith)

    override fun showReceiptId(receiptId: String) = show(R.id.receiptId, receiptId, R.string.receiptReferenceFormat)

    override fun showMerchantName(name: String) = show(R.id.receiptMerchantName, name)

    override fun showMerchantAddress(address: String) = show(R.id.receiptMerchantAddress, address)

    override fun showSellerName(name: String) = show(R.id.receiptSellerName, name)

    override fun showSellerAddress(address: String) = show(R.id.receiptSellerAddress, address)

    override fun showSellerVatRegistered(vatInfo: String) = show(R.id.receiptSellerVat, vatInfo, R.string.receiptDetailsVatNumber)

    override fun showSellerRegistrationNumber(registrationNumber: String) =
        show(R.id.receiptSellerRegistrationNumber, registrationNumber, R.string.receiptDetailsZoneCode)

    override fun showPlusPrice(price: String) = show(R.id.receiptPlusPrice, price, R.string.receiptDetailsEnergy)

    override fun showDiscount(discount: String) = show(R.id.receiptDiscount, discount, R.string.receiptDetailsCostPerKwh)

    override fun showSpecItem(description: String, amount: String, textSize: ScreenSize) =
        addLine(R.id.receiptSpecItems, description, amount, textSize)

    override fun hideDetails() = hide(R.id.receiptDetails)

    /**
     * Cost lines go to their own container and always use the Small default, 14 sp.
     */
    override fun showCostLine(label: String, amount: String) = addLine(R.id.receiptCostLines, label, amount)

    override fun showFee(fee: String) = show(R.id.receiptFee, fee, R.string.receiptDetailsDiscount)

    override fun showVat(vat: String) = show(R.id.receiptVat, vat, R.string.receiptDetailsVat)

    override fun showTotal(total: String) = show(R.id.receiptTotal, total, R.string.receiptDetailsTotal)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The receipt is stored as a nested Bundle under SAVED_RECEIPT; if receipt was never set,
        // reading it throws after super has already saved its state.
        outState.putBundle(SAVED_RECEIPT, BundleSerializer.encode(receipt, Receipt.serializer()))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The !! makes a saved state without the SAVED_RECEIPT bundle fail with
        // NullPointerException instead of leaving receipt unset.
        receipt = BundleSerializer.decode(savedInstanceState.getBundle(SAVED_RECEIPT)!!, Receipt.serializer())
    }

    companion object {
        private const val SAVED_RECEIPT = "saved_receipt"
    }
}
