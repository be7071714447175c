/*
 * Shows a dialog where the user types a discount code, and hands every decision to an
 * AvailableDiscountPresenter. The presenter then calls the AvailableDiscountScreen methods below
 * to change the form. The discount, purchase id and approve type come in through newInstance, are
 * written in onSaveInstanceState and are read back in onCreate, so they survive recreation. The
 * two listeners are not saved. Order matters: onCreate restores state, onViewCreated builds and
 * starts the presenter and wires the input and buttons, and onDestroyView detaches the presenter
 * before dropping the binding.
 */
package app.discount

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.text.HtmlCompat
import app.ui.binding.ScrollInputFormBinding
import serialization.BundleSerializer
import app.countries.CountryDefaults
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import app.discount3.ApproveDiscountType
import app.discount3.AvailableDiscountScreen
import app.discount3.createAvailableDiscountPresenter
import app.platform.PackageInfoReader
import app.user.PurchaseId
import app.widget.SimpleTextWatcher
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.discount.AvailableDiscountPresenter

class DiscountCodeFragment : BaseDialogFragment(), AvailableDiscountScreen {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * makes checkNotNull throw IllegalStateException.
     */
    private var _binding: ScrollInputFormBinding? = null
    private val binding: ScrollInputFormBinding
        get() = checkNotNull(_binding)

    /**
     * Set by newInstance or restored in onCreate, and read by initPresenter in onViewCreated; if
     * neither sets it, that read throws UninitializedPropertyAccessException.
     */
    private lateinit var availableDiscount: AvailableDiscount
    private var purchaseId: String? = null
    /**
     * Used only when the fragment is built without newInstance and has no saved state.
     */
    private var approveDiscountType: ApproveDiscountType = ApproveDiscountType.Approve

    private lateinit var presenter: AvailableDiscountPresenter

    /**
     * Held only in memory and not written by onSaveInstanceState, so after recreation both
     * listeners are null until set again, and their callbacks are skipped.
     */
    private var approvalListener: ApprovalListener? = null
    private var closeListener: CloseListener? = null

    companion object {
        val tag: String = DiscountCodeFragment::class.java.name
        /**
         * Assigns fields directly rather than through fragment arguments, so only
         * onSaveInstanceState carries these values across recreation.
         */
        fun newInstance(availableDiscount: AvailableDiscount, purchaseId: String?,
                        approveDiscountType: ApproveDiscountType): DiscountCodeFragment {
            val fragment = DiscountCodeFragment()
            fragment.availableDiscount = availableDiscount
            fragment.purchaseId = purchaseId
            fragment.approveDiscountType = approveDiscountType

            return fragment
        }
    }

    // region Fragment life cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The !! throws if the key is missing; onSaveInstanceState writes this key on every
            // save, under the same name.
            availableDiscount = BundleSerializer.decode(savedInstanceState.getBundle("savedAvailableDiscount")!!, AvailableDiscount.serializer())
            // A null purchase id was saved as a null bundle, so the safe call restores it as null.
            purchaseId = savedInstanceState.getBundle("savedPurchaseId")?.let { BundleSerializer.decode(it, PurchaseId.serializer()) }?.id
            // The type is stored as its enum ordinal, so reordering ApproveDiscountType entries
            // changes which type a saved value maps to; a missing key falls back to ordinal 0.
            approveDiscountType = ApproveDiscountType.entries[savedInstanceState.getInt("savedApproveDiscountType", 0)]
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollInputFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is built here, so each new view gets a fresh presenter, and it must exist
        // before start().
        initPresenter()
        presenter.start()

        binding.inputEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Any change to the input text, including every keystroke, calls onCloseClick on
                // the presenter.
                presenter.onCloseClick()
            }
        })

        // secondButton submits the typed code, while firstButton only dismisses and notifies no
        // listener.
        binding.secondButton.setOnClickListener {
            applyCode()
        }

        binding.firstButton.setOnClickListener {
            dismiss()
        }

    }

    private fun applyCode() {
        // Sends the raw, untrimmed text; checking and approving it is left to the presenter.
        presenter.onDiscountCodeSubmitted(binding.inputEditText.text.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach runs before _binding is cleared, while the view still exists.
        presenter.detach()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle("savedAvailableDiscount", BundleSerializer.encode(availableDiscount, AvailableDiscount.serializer()))
        // PurchaseId wraps the raw string so it can be serialized; a null id stores a null bundle.
        outState.putBundle("savedPurchaseId", purchaseId?.let { BundleSerializer.encode(PurchaseId(it), PurchaseId.serializer()) })
        outState.putInt("savedApproveDiscountType", approveDiscountType.ordinal)
    }

    // endregion

    // region Private methods

    private fun initPresenter() {
        // context is non-null while the fragment is attached, which holds during onViewCreated.
        context?.let {
            // The version code is passed to the presenter as a decimal string.
            val appVersionCode = PackageInfoReader.getVersionCode(it).toString()
            val appContext = it.applicationContext
            presenter = createAvailableDiscountPresenter(appContext, this, availableDiscount, purchaseId, approveDiscountType, appVersionCode)
        }
    }

    // endregion

    // region Dialog methods

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Keep the keyboard open for entering the code
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        return dialog
    }

    // endregion

    // region Interface implementations

    fun setApprovalListener(listener: ApprovalListener){
        approvalListener = listener
    }

    fun setCloseListener(listener: CloseListener) {
        closeListener = listener
    }

    override fun closeScreen() {
        // Only turns off the input's helper text, hiding any example set by showCode; the dialog
        // stays open.
        binding.inputLayout.isHelperTextEnabled = false
    }

    override fun navigateBack() {
        // Shows the discount code error string under the input; hideLoading clears it again.
        binding.inputLayout.error = getString(CountryDefaults.discountCodeError)
    }

    override fun hideLoading() {
        binding.inputLayout.error = null
    }

    override fun showGenericError() {
        // GONE also frees the text's layout space; nothing in this class makes it visible again.
        binding.secondText.visibility = View.GONE
    }

    override fun showMessage(title: String) {
        binding.firstText.text = title
    }

    override fun showPlate(label: String) {
        // The label becomes the input field's hint.
        binding.inputLayout.hint = label
    }

    override fun showZone(description: String) {
        // LinkMovementMethod makes links in the parsed HTML respond to taps.
        binding.secondText.movementMethod = LinkMovementMethod.getInstance()
        binding.secondText.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun showCode(example: String) {
        // Re-enables helper text that closeScreen may have turned off, then shows the example
        // under the input.
        binding.inputLayout.isHelperTextEnabled = true
        binding.inputLayout.helperText = example
    }

    override fun showDiscountDetails(approvedDiscount: ApprovedDiscount) {
        // The listener is notified before dismissing; with no listener set, the approved discount
        // goes nowhere and the dialog still closes.
        approvalListener?.onDiscountApproved(approvedDiscount)
        dismiss()
    }

    override fun showDiscountApproved() {
        // Same order as above: the close listener is notified first, then the dialog is dismissed
        // even if no listener is set.
        closeListener?.onClosed()
        dismiss()
    }

    // endregion

}
