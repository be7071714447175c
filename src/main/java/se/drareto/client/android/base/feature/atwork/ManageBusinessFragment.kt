/*
 * Shows a business account screen as the passive view of ManageBusinessPresenter. The presenter
 * decides what appears and calls the many show, hide and set methods, which only change visibility
 * and text on the binding. User input flows the other way, from click and text listeners into
 * presenter calls. The host injects the link, navigation, dismiss and message listeners and the
 * company account flag through setters; the flag is read only when the presenter is built in
 * onViewCreated. The rename and close dialogs are skipped when one already exists under their tag,
 * and an existing web page dialog is reused.
 */
package se.drareto.client.android.base.feature.atwork

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.platform.PackageInfoReader
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.screens.Callback
import app.screens.DismissListener
import app.screens.WebPageFragment
import app.ui.binding.OverviewBinding
import app.widget.SimpleTextWatcher
import app.widget.TextChangeListener
import app.dialog.RenameCompanyFragment
import app.dialog.RenameCompanyListener
import businessaccount.OnLinkClickListener
import java.util.Locale
import business.BusinessView
import addaccount.AddAccountListener
import app.business.createManageBusinessPresenter
import se.drareto.client.android.base.screen.BaseFragment
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.presenter.business.ManageBusinessPresenter

class ManageBusinessFragment : BaseFragment(), BusinessView {

    /**
     * Holds the binding only from onCreateView until the teardown callbacks reset it to null.
     */
    private var _binding: OverviewBinding? = null
    /**
     * Stays null if no activity was attached when onViewCreated ran. Every call goes through ?.,
     * so each one then does nothing.
     */
    private var presenter: ManageBusinessPresenter? = null
    /**
     * When set, web links go to this listener instead of an in-fragment web dialog.
     */
    private var listener: OnLinkClickListener? = null
    private var navigator: AddAccountListener? = null
    private var resultListener: DismissListener? = null
    /**
     * Receives the text of one-argument showMessage calls. Without a handler, those messages are
     * dropped.
     */
    private var messageHandler: TextChangeListener? = null
    /**
     * Passed to the presenter factory once, in initPresenter. Changing it later does not reach a
     * presenter that already exists.
     */
    private var companyAccountEnabled: Boolean = true

    /**
     * Throws a NullPointerException if read before onCreateView or after teardown, so the view
     * methods must only run while the view exists.
     */
    private val binding: OverviewBinding
        get() = this._binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = OverviewBinding
            .inflate(inflater, container, false)
            .also { _binding = it }
            .root

    override fun onDestroy() {
        super.onDestroy()

        presenter?.onDetach()
        _binding = null
    }

    /**
     * Releasing the binding here lets the destroyed view hierarchy be freed while the fragment
     * instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        presenter?.onDetach()
        _binding = null
    }

    /**
     * The order matters. The presenter must exist before the listeners that call it are wired, and
     * onAttach comes last so anything it triggers finds both the binding and the listeners in
     * place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPresenter()
        setupListeners()

        presenter?.onAttach()
    }

    override fun setDescriptionText(description: String) {
        binding.manageBusinessDescription.text = description
    }

    fun setListener(listener: OnLinkClickListener) {
        this.listener = listener
    }

    /**
     * Runs when a dialog closes. The navigator is told an account was added, then the presenter is
     * asked for the business URL again.
     */
    override fun onDialogDismissed() {
        navigator?.onAccountAdded()
        presenter?.showBusinessUrl()
    }

    fun setResultListener(resultListener: DismissListener?) {
        this.resultListener = resultListener
    }

    fun setNavigator(navigator: AddAccountListener?) {
        this.navigator = navigator
    }

    override fun showCloseAccountMessage() = showMessage(getString(ResourceIds2.registerCompany))

    override fun showAccountClosedMessage() = showMessage(getString(ResourceIds2.accountClosed))

    /**
     * The saved-message string is a format pattern filled with the account name. For example, a
     * pattern containing %s with the name Sales yields that message with Sales inserted.
     */
    override fun showAccountSavedMessage(accountName: String) {
        showMessage(null, getString(ResourceIds2.accountSaved)
                .format(accountName))
    }

    fun showRegisterFailedMessage() = showMessage(getString(ResourceIds2.registerFailed))

    override fun showUnknownError() {
        showMessage(null, getString(ResourceIds2.unknownError))
    }

    override fun showAvailableBusinessTitle() {
        binding.manageBusinessAvailableBusinessTitle.visibility = View.VISIBLE
    }

    override fun showAvailableBusinessDescription() {
        binding.manageBusinessAvailableBusinessDescription.visibility = View.VISIBLE
    }

    override fun showDescription() {
        binding.manageBusinessDescription.visibility = View.VISIBLE
    }

    override fun setAvailableBusinessDescription(description: String) {
        binding.manageBusinessAvailableBusinessDescription.text = description
    }

    /**
     * Picks between the enabled and disabled label strings using the argument, not the
     * companyAccountEnabled field.
     */
    override fun setCompanyNameLabel(companyAccountEnabled: Boolean) {
        binding.manageBusinessCompanyNameLabel.text = if (companyAccountEnabled) getString(ResourceIds2.companyNameLabelEnabled) else getString(ResourceIds2.companyNameLabelDisabled)
    }

    override fun showRegisterCompanyInput() {
        binding.manageBusinessRegisterCompanyInputLayout.visibility = View.VISIBLE
    }

    override fun hideRegisterCompanyInput() {
        binding.manageBusinessRegisterCompanyInputLayout.visibility = View.GONE
    }

    override fun hideDescription() {
        binding.manageBusinessDescription.visibility = View.GONE
    }

    override fun hideAvailableBusinessDescription() {
        binding.manageBusinessAvailableBusinessDescription.visibility = View.GONE
    }

    override fun showContainer() {
        binding.manageBusinessContainer.visibility = View.VISIBLE
    }

    override fun hideContainer() {
        binding.manageBusinessContainer.visibility = View.GONE
    }

    override fun hideBusinessAccountContainer() {
        binding.manageBusinessAvailableBusinessAccountContainer.visibility = View.GONE
    }

    override fun showCompanyNameLabel() {
        binding.manageBusinessCompanyNameLabel.visibility = View.VISIBLE
    }

    override fun hideCompanyNameLabel() {
        binding.manageBusinessCompanyNameLabel.visibility = View.GONE
    }

    override fun showCompanyName() {
        binding.manageBusinessCompanyNameValue.visibility = View.VISIBLE
    }

    override fun hideRegisterCompanyButton() {
        binding.manageBusinessRegisterCompanyButton.visibility = View.GONE
    }

    override fun showPageTitle() {
        binding.manageBusinessPageTitle.visibility = View.VISIBLE
    }

    /**
     * The edit icon goes in the right-hand drawable slot; the zeros leave the left, top and bottom
     * slots empty.
     */
    override fun setCompanyNameIcon() = binding.manageBusinessCompanyNameValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.editIcon, 0)

    override fun clearCompanyNameIcon() = binding.manageBusinessCompanyNameValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

    /**
     * Installs the same click handler that setupListeners adds, so it can be restored after
     * clearCompanyNameClickListener removes it.
     */
    override fun setCompanyNameEditListener() = binding.manageBusinessCompanyNameValue.setOnClickListener { presenter?.openAccountDetails() }

    override fun showCompanyNameError() {
        binding.manageBusinessRegisterCompanyInputLayout.isErrorEnabled = true
        binding.manageBusinessRegisterCompanyInputLayout.error = getString(ResourceIds2.companyNameError)
    }

    override fun setCompanyName(name: String) {
        binding.manageBusinessCompanyNameValue.text = name
    }

    override fun showCompanyNameDialog(companyName: String?) {
        // No dialog is shown while the activity is missing or finishing, or when there is no
        // company name to pass.
        val currentActivity = activity
        if (currentActivity == null || currentActivity.isFinishing)
            return

        if (companyName == null)
            return

        // Allows one rename dialog at a time; if one is already added under its tag, the call does
        // nothing. The dialog receives the given name and the name currently displayed, and a
        // completed rename asks the presenter to refresh.
        if (parentFragmentManager.findFragmentByTag(RenameCompanyFragment.className) as? RenameCompanyFragment == null) {
            RenameCompanyFragment.newInstance(companyName, binding.manageBusinessCompanyNameValue.text.toString())
                    .also { it.setListener(object: RenameCompanyListener {
                        override fun onRenamed() {
                            presenter?.refresh()
                        }
                    }) }
                    .let { showFragment(it, RenameCompanyFragment.className) }
        }
    }

    /**
     * Setting the text also fires the text watcher, which asks the presenter to clear the company
     * name error.
     */
    override fun clearCompanyName() = binding.inputText.setText("")

    override fun showRegisterCompanyButton() {
        binding.manageBusinessRegisterCompanyButton.visibility = View.VISIBLE
    }

    override fun clearCompanyNameError() {
        binding.manageBusinessRegisterCompanyInputLayout.isErrorEnabled = false
        binding.manageBusinessRegisterCompanyInputLayout.error = null
    }

    override fun hideCompanyName() {
        binding.manageBusinessCompanyNameValue.visibility = View.GONE
    }

    override fun hideCloseAccount() {
        binding.manageBusinessCloseAccount.visibility = View.GONE
    }

    override fun clearCompanyNameClickListener() = binding.manageBusinessCompanyNameValue.setOnClickListener(null)

    override fun showCloseAccount() {
        binding.manageBusinessCloseAccount.visibility = View.VISIBLE
    }

    override fun setRegisterCompanyTitle() {
        binding.manageBusinessPageTitle.setText(getString(ResourceIds2.registerCompany))
    }

    override fun setAccountClosedTitle() {
        binding.manageBusinessPageTitle.setText(getString(ResourceIds2.accountClosed))
    }

    override fun showCloseAccountDialog() {
        // Skipped when a confirm dialog is already present. Confirming forwards to the presenter;
        // dismissing does nothing.
        if (parentFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag) as? ConfirmDialogFragment == null) {
            ConfirmDialogFragment
                    .create(getString(ResourceIds2.closeAccountTitle),
                            getString(ResourceIds2.closeAccountMessage),
                            getString(ResourceIds2.closeAccountConfirm))
                    .also { it.setListener(object: Callback {
                            override fun onConfirm() {
                                presenter?.onCloseAccountConfirmedClick()
                            }

                            override fun onDismiss() {
                            }
                    }) }
                    .let { showFragment(it, ConfirmDialogFragment.tag) }
        }
    }

    override fun showChangePaymentMethod() {
        binding.manageBusinessChangePaymentMethod.visibility = View.VISIBLE
    }

    override fun hideChangePaymentMethod() {
        binding.manageBusinessChangePaymentMethod.visibility = View.GONE
    }

    override fun showPaymentMethods(baseUrl: String) {
        // The default locale is appended through its toString. For example, Swedish in Sweden
        // gives locale=sv_SE.
        val url = "${baseUrl}/appviews/mypages/atwork/paymentmethods?locale=${Locale.getDefault()}"
        showWebDialog(getString(ResourceIds2.paymentMethodsTitle), url)
    }

    override fun showBusinessAccountContainer() {
        binding.manageBusinessAvailableBusinessAccountContainer.visibility = View.VISIBLE
    }

    private fun initPresenter() {
        // Without an attached activity, no presenter is created.
        activity?.let {
            presenter = createManageBusinessPresenter(companyAccountEnabled, it.applicationContext, this, PackageInfoReader.getVersionCode(it).toString())
        }
    }

    private fun showMessage(message: String) {
        messageHandler?.onTextChanged(message)
    }

    private fun showWebDialog(title: String, url: String) {
        // A host-provided link listener takes precedence over the in-fragment dialog.
        if (listener != null) {
            listener!!.openLink(title, url)
        } else {
            // Reuse an already added web page dialog if there is one
            val dialog = parentFragmentManager.findFragmentByTag(WebPageFragment.tag) as? WebPageFragment
                    ?: WebPageFragment.newInstance(title, url)
            // A reused dialog keeps the title and URL it was created with; only its dismiss
            // listener is set again here.
            dialog.setDismissListener(resultListener)
            showFragment(dialog, WebPageFragment.tag)
        }
    }

    private fun setupListeners() {
        // Each text change asks the presenter to clear the company name error.
        binding.inputText.addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                presenter?.clearCompanyNameError()
            }
        })
        binding.manageBusinessChangePaymentMethod.setOnClickListener { presenter?.showBusinessUrl() }
        // A null input text is sent to the presenter as an empty string.
        binding.manageBusinessRegisterCompanyButton.setOnClickListener { presenter?.onRegisterCompanyButtonClick(binding.inputText.text?.toString() ?: "") }
        binding.manageBusinessCloseAccount.setOnClickListener { presenter?.showRegisterInfo() }
        binding.manageBusinessCompanyNameValue.setOnClickListener { presenter?.openAccountDetails() }
    }

    /**
     * Must be called before onViewCreated to have any effect on the presenter.
     */
    fun setCompanyAccountEnabled(enabled: Boolean) {
        companyAccountEnabled = enabled
    }

    fun setMessageHandler(handler: TextChangeListener?) {
        messageHandler = handler
    }

    companion object
}
