/*
 * Shows a dialog for renaming a company tied to a payment account, with the account id and current
 * name passed in the arguments bundle. When the view is created, initPresenter builds a presenter,
 * setupListeners wires the buttons and pre-fills the name, and the presenter is started. Saving
 * sends the field text to the presenter, which answers through the error and success methods.
 * Success notifies the listener and closes the dialog.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import app.payment.ext.PaymentAccountId
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.ui.binding.TextInputFormBinding2
import app.business.BusinessDialogScreen
import app.business.createRenameCompanyPresenter
import serialization.BundleSerializer
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.business.RenameCompanyPresenter

internal class RenameCompanyFragment : BaseDialogFragment(), BusinessDialogScreen {

    private var _binding: TextInputFormBinding2? = null
    private val binding get() = _binding!!
    private var listener: RenameCompanyListener? = null
    /**
     * Stays null when the account id or the context is missing, and every call on it is then
     * skipped.
     */
    private var presenter: RenameCompanyPresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = TextInputFormBinding2.inflate(
            inflater,
            container,
            false,
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        setupListeners()
        presenter?.start()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Keeps the soft keyboard visible whenever the dialog window is shown.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE,
        )
        return dialog
    }

    private fun setupListeners() {
        binding.firstButton.setOnClickListener(::onCancelClick)
        binding.secondButton.setOnClickListener(::onSaveClick)
        // The name is filled in before the watcher is added, so pre-filling does not trigger
        // clearError.
        binding.manageBusinessRenameCompanyEditText.setText(companyName)
        binding.manageBusinessRenameCompanyEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No implementation is needed
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // No implementation is needed
            }

            // Any edit asks the presenter to clear a shown error.
            override fun afterTextChanged(editable: Editable?) {
                presenter?.clearError()
            }
        })
    }

    private fun initPresenter() {
        val applicationContext = context?.applicationContext
        // Copied to a local so the null check smart-casts, since the property decodes the
        // arguments again on each read.
        val paymentAccountId = paymentAccountId
        if (paymentAccountId != null && applicationContext != null) {
            presenter = createRenameCompanyPresenter(
                applicationContext = applicationContext,
                screen = this@RenameCompanyFragment,
                versionCode = PackageInfoReader.getVersionCode(applicationContext).toString(),
                paymentAccountId = paymentAccountId,
            )
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onSaveClick(view: View) {
        presenter?.renameCompany(binding.manageBusinessRenameCompanyEditText.text.toString())
    }

    override fun showEmptyNameError() {
        binding.inputLayout.isErrorEnabled = true
        binding.inputLayout.error = getString(ResourceIds2.emptyNameError)
    }

    override fun showError(error: String) {
        binding.inputLayout.isErrorEnabled = true
        binding.inputLayout.error = error
    }

    override fun onRenameSucceeded() {
        // The listener is told before the dialog closes.
        listener?.onRenamed()
        dismiss()
    }

    internal fun setListener(listener: RenameCompanyListener?) {
        this.listener = listener
    }

    private val companyName: String
        get() = arguments?.getString(COMPANY_NAME_KEY) ?: ""

    /**
     * Turns off the error state that showEmptyNameError and showError turn on, and removes its
     * text.
     */
    override fun clearError() {
        binding.inputLayout.isErrorEnabled = false
        binding.inputLayout.error = null
    }

    private val paymentAccountId: String?
        get() = arguments?.let {
            it.getBundle(PAYMENT_ACCOUNT_ID_KEY)?.let { accountIdBundle ->
                val accountId =
                    BundleSerializer.decode(accountIdBundle, PaymentAccountId.serializer())
                accountId?.id
            }
        }

    companion object {
        internal val className = RenameCompanyFragment::class.java.name

        /**
         * Keys for the two arguments that newInstance writes and the properties above read.
         */
        private const val PAYMENT_ACCOUNT_ID_KEY = "Payment account id"
        private const val COMPANY_NAME_KEY = "Company name"

        internal fun newInstance(
            paymentAccountId: String,
            currentCompanyName: String,
        ) = RenameCompanyFragment().apply {
            // The id goes in as a serialized nested bundle, which paymentAccountId decodes, and
            // the name is stored as a plain string.
            arguments =
                bundleOf(
                    PAYMENT_ACCOUNT_ID_KEY to
                        BundleSerializer.encode(PaymentAccountId(paymentAccountId), PaymentAccountId.serializer()),
                    COMPANY_NAME_KEY to currentCompanyName,
                )
        }
    }
}
