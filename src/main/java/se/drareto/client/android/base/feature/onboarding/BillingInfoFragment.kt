/*
 * Drives the billing-details step of onboarding: it inflates a FormBinding, builds its own billing
 * presenter and wires the form's fields, buttons, dropdowns and country spinner to it. User input
 * flows one way. Submit reads every field into one presenter call, and typing in the street field
 * streams queries that come back as prediction lists. The presenter then calls the view methods
 * below, each of which sets a text, error, adapter or visibility. The binding exists only between
 * onCreateView and onDestroyView, so every view access is null-safe. The host `presenter` is
 * assigned by newInstance.
 */
package se.drareto.client.android.base.feature.onboarding

import app.viewholders.StringListAdapter
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputLayout
import app.signup.AddressCountry
import app.ui.binding.FormBinding
import app.factory.createBridge
import app.onboarding.CountrySpinnerAdapter
import app.onboarding.CountrySpinnerAdapterItem
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingStep
import app.onboarding.PlaceSuggestionAdapter
import app.platform.isDarkTheme
import app.platform.PackageInfoReader
import onboarding.register.AddressAutocompletePredictionItem
import onboarding.register.OnboardingPresenterFactory
import onboarding.register.OnboardingRegisterBillingInfoView
import onboarding.register.PaymentMethod
import app.resources.ResourceIds
import resources.StringIds
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterBillingInfoPresenter
import app.screens.DismissListener
import app.screens.WebPageFragment
import app.widget.FormStepIndicatorItem
import app.widget.SimpleTextWatcher

class BillingInfoFragment : OnboardingScreen(), OnboardingRegisterBillingInfoView{
    /**
     * Attached to each form field so that any edit removes the error shown on its layout. With a
     * null layout the edit does nothing.
     */
    private class ErrorClearingTextWatcher(
        private val layout: TextInputLayout?
    ) :
        SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            layout?.error = null
        }
    }
    companion object Factory {
        /**
         * Assigns the host directly and stores the back-destination ordinal and the skip flag in
         * arguments. screenStyle and initPresenter read them back under the same two keys.
         */
        fun newInstance(
            host: OnboardingView,
            backDestination: OnboardingStep,
            showSkipButton: Boolean
        ): BillingInfoFragment = BillingInfoFragment().apply {
            presenter = host
            arguments = bundleOf(
                "saved_back_destination_ordinal" to backDestination.ordinal,
                "saved_show_skip_button" to showSkipButton
            )
        }

    }

    /**
     * Non-null only from onCreateView until onDestroyView, so callbacks arriving outside that
     * window silently do nothing.
     */
    private var binding: FormBinding? = null
    /**
     * Stays null when initPresenter finds no activity, which turns every presenter call in this
     * class into a no-op.
     */
    private var billingInfoPresenter: OnboardingRegisterBillingInfoPresenter? = null
    /**
     * Missing views fall back to empty strings, country position 0 and an unchecked invoice box.
     * All eight values then go to the presenter in a single call, in this fixed argument order.
     */
    private fun onSubmitClicked(view: View) {
        val firstName = binding?.firstNameField?.text?.toString() ?: ""
        val lastName = binding?.lastNameField?.text?.toString() ?: ""
        val streetAddress = binding?.streetField?.text?.toString() ?: ""
        val streetNumber = binding?.streetNumberField?.text?.toString() ?: ""
        val zipCode = binding?.zipCodeField?.text?.toString() ?: ""
        val city = binding?.cityField?.text?.toString() ?: ""
        val countryPosition = binding?.spinner?.selectedItemPosition ?: 0
        val invoiceChecked = binding?.checkBox?.isChecked ?: false
        billingInfoPresenter?.onRegisterClick(
            firstName,
            lastName,
            streetAddress,
            streetNumber,
            zipCode,
            city,
            countryPosition,
            invoiceChecked
        )    }

    private fun onSkipClicked(view: View) {
        billingInfoPresenter?.onSkipClick()    }

    /**
     * Every keystroke in the street field forwards the whole current text (null if the sequence is
     * null) as an address query. Picking a dropdown entry is routed through onPredictionSelected.
     */
    private fun setupListeners() {
        binding?.streetField?.let { field ->
            field.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val query = s?.toString()
                    billingInfoPresenter?.onAddressTextEntered(query)
                }
            })
        }
        binding?.streetField?.setOnItemClickListener { parent, view, position, id ->
            onPredictionSelected(parent, view, position, id)
        }
    }

    /**
     * The street-number field is paired with streetLayout, so editing either the street or its
     * number clears the same error.
     */
    private fun setupTextValidation() {
        val fieldsAndLayouts = listOf(
            Pair(binding?.firstNameField, binding?.firstNameLayout),
            Pair(binding?.lastNameField, binding?.lastNameLayout),
            Pair(binding?.streetField, binding?.streetLayout),
            Pair(binding?.streetNumberField, binding?.streetLayout),
            Pair(binding?.zipCodeField, binding?.zipCodeLayout),
            Pair(binding?.cityField, binding?.cityLayout)
        )
        fieldsAndLayouts.forEach { (editText, textInputLayout) ->
            editText?.let { field ->
                field.addTextChangedListener(ErrorClearingTextWatcher(textInputLayout))
                field.setOnFocusChangeListener { _, hasFocus ->
                    moveCursorToEnd(field, hasFocus)
                }
            }
        }
    }

    /**
     * Puts the cursor after the last character on gaining focus; for "Main" the selection becomes
     * 4. Empty fields and focus loss are left untouched.
     */
    private fun moveCursorToEnd(editText: EditText, hasFocus: Boolean) {
        if (hasFocus && editText.text.toString().isNotEmpty()) {
            editText.setSelection(editText.text?.length ?: 0)
        }
    }

    /**
     * Without an attached activity the light illustration is used.
     */
    private fun updateIcon() {
        val isDarkTheme = activity?.let { isDarkTheme(it) } ?: false
        if (isDarkTheme) {
            binding?.icon?.setImageResource(ResourceIds.billingIllustrationDark)
        } else {
            binding?.icon?.setImageResource(ResourceIds.billingIllustrationLight)
        }
    }

    /**
     * Called from onViewCreated after initPresenter. Listener lambdas read billingInfoPresenter
     * when they fire, not when they are registered.
     */
    private fun setupViews() {
        setTitle()
        setupSelectionItems()
        setupClickListeners()
        updateIcon()
        setupTextValidation()
        setupListeners()
        onViewsReady()
    }

    private fun onViewsReady() {}

    private fun setTitle() {
        presenter?.setPageTitle(getString(StringIds.billingInfoTitle))
    }

    /**
     * Returns early without an activity. The skip flag defaults to true only when there are no
     * arguments at all; a bundle lacking the key yields false from getBoolean. The version code is
     * passed as a string.
     */
    private fun initPresenter() {
        val context = activity?.applicationContext ?: return
        val coreModule = createBridge(context)
        val showSkipButton = arguments?.getBoolean("saved_show_skip_button") ?: true
        billingInfoPresenter = OnboardingPresenterFactory.createBillingInfoPresenter(
            context,
            this,
            coreModule,
            showSkipButton,
            PackageInfoReader.getVersionCode(context).toString()
        )
    }

    /**
     * Position indexes the street field's current adapter, which is the one last installed by
     * showAddressPredictions.
     */
    private fun onPredictionSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // A clicked item that is not an AddressAutocompletePredictionItem is ignored and nothing is sent to the
        // presenter.
        val selectedPrediction =
            (binding?.streetField?.adapter?.getItem(position) as? AddressAutocompletePredictionItem) ?: return
        billingInfoPresenter?.onAddressPredictionSelected(selectedPrediction)
    }

    /**
     * Sends three step icons to the host, with true passed only for the second.
     */
    private fun setupSelectionItems() {
        val items = listOf(
            FormStepIndicatorItem(ResourceIds.firstStepIcon),
            FormStepIndicatorItem(ResourceIds.secondStepIcon, true),
            FormStepIndicatorItem(ResourceIds.thirdStepIcon)
        )
        presenter?.showSteps(items)
    }

    private fun setupClickListeners() {
        binding?.saveButton?.setOnClickListener { onSubmitClicked(it) }
        binding?.laterButton?.setOnClickListener { onSkipClicked(it) }
    }

    /**
     * Does not open a dialog here. It forwards the title and message to the host together with
     * PaymentMethod.BillingInfo.
     */
    override fun showErrorDialog(errorTitle: String?, errorMessage: String?) {
        presenter?.showPaymentMethod(PaymentMethod.BillingInfo, errorTitle, errorMessage)
    }

    override fun hideProgress() {
        binding?.invoiceInfoText?.setText(StringIds.billingNoticeText)
    }

    /**
     * Replaces the first-name dropdown with an adapter built from the list and the limit. It
     * returns without change when the fragment has no context.
     */
    override fun showSuggestions(firstNames: List<String>, limit: Int) {
        val adapter = context?.let { StringListAdapter(it, firstNames, limit) } ?: return
        binding?.firstNameField?.setAdapter(adapter)
    }

    override fun onSaveComplete() {
        binding?.streetLayout?.error = getString(StringIds.invalidStreetAddress)
    }

    override fun showWarnings(lastNames: List<String>, limit: Int) {
        val adapter = context?.let { StringListAdapter(it, lastNames, limit) } ?: return
        binding?.lastNameField?.setAdapter(adapter)
    }

    /**
     * A fresh adapter replaces the previous one on each call, so earlier predictions are dropped.
     */
    override fun showAddressPredictions(predictions: List<AddressAutocompletePredictionItem>) {
        val adapter = context?.let { PlaceSuggestionAdapter(it, predictions) } ?: return
        binding?.streetField?.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    override fun showAddressLoading() {
        binding?.laterButton?.visibility = View.GONE
    }

    override fun hideAddressLoading() {
        binding?.firstNameLayout?.error = getString(StringIds.invalidName)
    }

    override fun showInvalidZipCode() {
        binding?.lastNameLayout?.error = getString(StringIds.invalidName)
    }

    /**
     * Spinner entries are mapped one-to-one from countries, and the listener maps the selected
     * position back into the same list. The initial selection is the first country whose code
     * equals userCountryCode.
     */
    override fun showPaymentOptions(countries: List<AddressCountry>, userCountryCode: String) {
        val context = context ?: return
        val spinnerItems = countries.map {
            CountrySpinnerAdapterItem(it.countryName, it.flagEmoji)
        }.toTypedArray()
        val defaultText = getString(StringIds.selectCountry)
        val adapter = CountrySpinnerAdapter(context, spinnerItems, defaultText)
        binding?.spinner?.adapter = adapter
        val selectedIndex = countries.indexOfFirst { it.countryCode == userCountryCode }
        binding?.spinner?.setSelection(selectedIndex)
        // Installed after setSelection. The spinner may still report the current selection to this
        // listener once it lays out.
        binding?.spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                billingInfoPresenter?.onCountrySelected(countries[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Fills the fee into the format string, for example "%s fee" with "29" gives "29 fee", then
     * shows the checkbox and notice. showNoConnection hides both again.
     */
    override fun showStreetError(invoiceFee: String) {
        val formatString = getString(StringIds.invoiceFeeFormat)
        binding?.checkBox?.text = String.format(formatString, invoiceFee)
        binding?.checkBox?.visibility = View.VISIBLE
        binding?.invoiceInfoText?.visibility = View.VISIBLE
    }

    override fun enableSave() {
        binding?.cityLayout?.error = getString(StringIds.invalidCity)
    }

    /**
     * Writing into the field triggers its ErrorClearingTextWatcher, so any error on streetLayout
     * is cleared as well.
     */
    override fun showCityError(streetNumber: String) {
        binding?.streetNumberField?.setText(streetNumber)
    }

    override fun close() {
        presenter?.goBack()
    }

    override fun showZipCodeError(streetAddress: String) {
        // setText fires the street field's text watcher, so the inserted text is also sent back to
        // the presenter as a new address query.
        binding?.streetField?.setText(streetAddress)
    }

    override fun showCountryError(zipCode: String) {
        binding?.zipCodeField?.setText(zipCode)
    }

    override fun showProgress() {
        binding?.laterButton?.visibility = View.VISIBLE
    }

    override fun showStreet(city: String) {
        binding?.cityField?.setText(city)
    }

    override fun navigateNext() {
        binding?.invoiceInfoText?.setText(StringIds.billingNoticeTextAlt)
    }

    override fun showPaymentCardInfo() {
        binding?.invoiceInfoText?.setText(StringIds.billingNoticeText)
    }

    override fun clearForm() {
        binding?.streetLayout?.error = getString(StringIds.invalidStreetAddress)
    }

    /**
     * The argument is used directly as the spinner position.
     */
    override fun showTitle(title: Int) {
        binding?.spinner?.setSelection(title)
    }

    /**
     * Moves focus onto focusView, away from whichever field had it.
     */
    override fun hideKeyboard() {
        binding?.focusView?.requestFocus()
    }

    /**
     * Reuses a WebPageFragment already registered under the tag in the parent manager; only a new
     * one receives the title and URL. The dismiss listener is set on every call and ends in the
     * presenter's onClose.
     */
    override fun showPostalField(addCreditCardUrl: String) {
        val childFragment = parentFragmentManager.findFragmentByTag(WebPageFragment.tag) as? WebPageFragment
            ?: run {
                val title = getString(StringIds.addCreditCardTitle)
                WebPageFragment.newInstance(title, addCreditCardUrl)
            }
        childFragment.setDismissListener(object : DismissListener {
            override fun onDismissed() {
                billingInfoPresenter?.onClose()
            }
        })
        showFragment(childFragment, WebPageFragment.tag)
    }

    override fun showCountrySuggestions(cities: List<String>, limit: Int) {
        val context = context ?: return
        StringListAdapter(context, cities, limit).let {
            binding?.cityField?.setAdapter(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container and keeps the binding so that later
        // callbacks can reach the views.
        return FormBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    /**
     * The presenter is stopped before the binding is cleared, but the presenter reference itself
     * is kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        billingInfoPresenter?.stop()
        binding = null
    }

    /**
     * The presenter must exist before setupViews, and onShow runs last so its callbacks find the
     * listeners and adapters already in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        setupViews()
        billingInfoPresenter?.onShow()
    }

    override fun showDataLoading() {
        binding?.zipCodeLayout?.error = getString(StringIds.invalidZipCode)
    }

    override fun showNoConnection() {
        binding?.checkBox?.visibility = View.GONE
        binding?.invoiceInfoText?.visibility = View.GONE
    }

    /**
     * Reads the stored ordinal, falling back to Start's ordinal when there are no arguments or no
     * key. A stored 2 resolves to entries[2].
     */
    override val screenStyle: OnboardingStep
        get() {
            val ordinal = OnboardingStep.Start.ordinal
            val orNull = arguments?.getInt("saved_back_destination_ordinal", ordinal) ?: ordinal
            return OnboardingStep.entries[orNull]
        }
}
