/*
 * Shows the first registration form of onboarding, with an email field that offers suggestions,
 * two more text inputs, a consent checkbox, a country spinner, and save and skip buttons.
 * onViewCreated builds the presenter, wires listeners, then starts it. User input goes to that
 * presenter as email text, the register values, skip, and the country choice. The presenter
 * answers through the view methods, which toggle visibility, errors and button text, or pass on to
 * the host `presenter` set by newInstance. The binding is shared state and exists only between
 * onCreateView and onDestroyView, so every use goes through safe calls.
 */
package se.drareto.client.android.base.feature.onboarding

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.os.bundleOf
import app.viewholders.StringListAdapter
import app.countries.CountryConfiguration
import app.countries.CountrySettings
import app.ui.binding.InputFormBinding
import errors.ErrorStrings
import app.onboarding.CountrySpinnerAdapter
import app.onboarding.CountrySpinnerAdapterItem
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingStep
import app.platform.PackageInfoReader
import onboarding.register.OnboardingPresenterFactory
import onboarding.register.OnboardingRegisterStartView
import app.resources.ResourceIds
import resources.StringIds
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterStartPresenter
import app.widget.FormStepIndicatorItem
import app.widget.SimpleTextWatcher

class OnboardingRegisterStartFragment : OnboardingScreen(), OnboardingRegisterStartView {

    /**
     * Null outside the view lifecycle; any callback that arrives then reaches no views and does
     * nothing.
     */
    private var binding: InputFormBinding? = null

    /**
     * Stays null if the activity is gone when createPresenter runs, and every call on it is then
     * skipped.
     */
    private var startPresenter: OnboardingRegisterStartPresenter? = null

    /**
     * Created on the first showSuggestions call and reused after that; onDestroyView does not
     * clear it, so a recreated view gets the same adapter.
     */
    private var suggestionAdapter: StringListAdapter? = null
    override val screenStyle = OnboardingStep.Welcome

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        /* create the binding to view and get root view */
        binding = InputFormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // stop() is called before the binding is dropped, so the presenter can still reach views
        // during teardown.
        startPresenter?.stop()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createPresenter()

        initViews()
        // start() runs only after listeners are wired, so anything the presenter pushes back finds a
        // ready binding.
        startPresenter?.start()
    }

    private fun createPresenter() {
        // Builds the presenter from the application context and passes this fragment both as its
        // view and as broadcastService. The skip flag falls back to true only when arguments is
        // null, because a bundle without the key makes getBoolean return false.
        activity?.applicationContext?.let { context ->
            startPresenter = OnboardingPresenterFactory.createStartPresenter(
                context,
                this,
                arguments?.getBoolean(SAVED_SHOW_SKIP_BUTTON) ?: true,
                broadcastService = this,
                versionCode = PackageInfoReader.getVersionCode(
                    context).toString()
            )
        }
    }

    @Suppress("ComplexMethod")
    private fun bindTextWatchers() {
        // Sends every change of the email text to the presenter as it is typed.
        binding?.autoCompleteField?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                startPresenter?.onEmailChanged(s.toString())
            }
        })
        // Each pair links a field to the layout whose error it clears when edited. secondInput
        // clears thirdInputLayout and firstInput clears secondInputLayout, so typing in
        // secondInput removes the error that hideKeyboard set.
        listOf(
            binding?.autoCompleteField to binding?.firstInputLayout,
            binding?.secondInput to binding?.thirdInputLayout,
            binding?.firstInput to binding?.secondInputLayout
        ).forEach { (editText, layout) ->
            editText?.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    layout?.error = null
                }
            })
            // When a field gains focus and already holds text, the cursor moves to the end, so for
            // "abc" the selection is set to 3.
            editText?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && editText.text.toString().isNotEmpty()) {
                    editText.setSelection(editText.text?.length ?: 0)
                }
            }
        }
    }

    private fun setClickListeners() {
        // Fields that are missing are sent as empty strings and the checkbox as unchecked, so
        // onRegisterClicked always receives four values.
        binding?.saveButton?.setOnClickListener { view ->
            startPresenter?.onRegisterClicked(
                binding?.autoCompleteField?.text?.toString() ?: "",
                binding?.secondInput?.text?.toString() ?: "",
                binding?.firstInput?.text?.toString() ?: "",
                binding?.agreeCheckBox?.isChecked ?: false
            )
        }
        binding?.deleteButton?.setOnClickListener { view ->
            startPresenter?.onSkipClicked()
        }
    }

    /**
     * Listeners are attached before the presenter starts; onSetupComplete is the last step and has
     * an empty body.
     */
    private fun initViews() {
        bindTextWatchers()
        setClickListeners()
        onSetupComplete()
    }

    /**
     * This and the other host-forwarding methods do nothing when no host presenter was set.
     */
    override fun showRetry() {
        presenter?.showBankIDFragment()
    }

    override fun closeWithDefaults() {
        presenter?.showBillingInfoFragment()
    }

    /**
     * Builds a three-step indicator whose middle icon comes from the caller. Only the first item
     * passes true as its second argument, and the other items use the constructor's default.
     * showPasswordError and navigateBankId pass different middle icons.
     */
    private fun showInfoMessage(info: Int) {
        val steps = listOf(
            FormStepIndicatorItem(ResourceIds.firstStepIcon, true),
            FormStepIndicatorItem(info),
            FormStepIndicatorItem(ResourceIds.thirdStepIcon))
        presenter?.showSteps(steps)
    }

    override fun showSignInButton() {
        presenter?.setTitle(getString(StringIds.primaryActionLabel))
    }

    override fun showConsentError() {
        // showConsentError and showTermsDialog switch the save button between the secondary and
        // the primary label.
        binding?.saveButton?.setText(StringIds.secondaryActionLabel)
    }

    override fun showLoading() {
        presenter?.setTitle(getString(StringIds.secondaryActionLabel))
    }

    override fun showRegistrationDone() {
        binding?.contentLayout?.visibility = View.VISIBLE
    }

    override fun hideKeyboard() {
        // This error is cleared again by the secondInput watcher set up in bindTextWatchers.
        binding?.thirdInputLayout?.error = getString(ErrorStrings.thirdInputError)
    }

    override fun showPasswordHint() {
        // Cleared by edits to firstInput.
        binding?.secondInputLayout?.error = getString(ErrorStrings.secondInputError)
    }

    override fun showEmailError() {
        binding?.deleteButton?.visibility = View.GONE
    }

    override fun showPasswordError() {
        showInfoMessage(ResourceIds.secondStepIcon)
    }

    override fun showPhoneError() {
        // clearErrors reverses this by hiding both views and unchecking the box.
        binding?.apply {
            agreeCheckBox.visibility = View.VISIBLE
            helpIcon.visibility = View.VISIBLE
        }
    }

    override fun navigateBankId() {
        showInfoMessage(ResourceIds.secondStepAltIcon)
    }

    override fun showProgress() {
        binding?.deleteButton?.visibility = View.VISIBLE
    }

    override fun showTermsDialog() {
        binding?.saveButton?.setText(StringIds.primaryActionLabel)
    }

    override fun showNetworkError() {
        binding?.pickerContainer?.visibility = View.VISIBLE
    }

    private fun onSetupComplete() {
    }

    /**
     * Suggestions are dropped when there is no context or the email field has lost focus, so
     * results arriving late do not open a dropdown under another field.
     */
    override fun showSuggestions(suggestions: List<String>) {
        val context = context ?: return
        if (binding?.autoCompleteField?.hasFocus() != true) {
            return
        }
        // The first call passes SUGGESTION_LIMIT to the new adapter; later calls only swap its
        // items.
        if (suggestionAdapter == null) {
            suggestionAdapter = StringListAdapter(
                    context,
                    suggestions,
                    SUGGESTION_LIMIT
            )
        } else {
            suggestionAdapter?.replaceItems(suggestions)
        }
        binding?.autoCompleteField?.setAdapter(suggestionAdapter)
        binding?.autoCompleteField?.showDropDown()
        // Replaced on every call. Choosing a suggestion closes the list and moves focus to
        // secondInput.
        binding?.autoCompleteField?.onItemClickListener = AdapterView.OnItemClickListener { _, _,  _,  _ ->
            binding?.autoCompleteField?.dismissDropDown()
            binding?.secondInput?.requestFocus()
        }
    }

    override fun showBillingStep() {
        binding?.pickerContainer?.visibility = View.GONE
    }

    override fun showPhoneNumber(prefix: String) {
        val text = binding?.secondInput?.text
        // Only short contents are replaced, so text of length 3 becomes the prefix while text of
        // length 10 is kept.
        if (text != null && text.length <= 4) {
            binding?.secondInput?.setText(prefix)
        }
    }

    override fun showUserInfo(defaultCountryConfiguration: CountryConfiguration) {
        val context = context ?: return
        // The configs are sorted once and that one list feeds both the spinner items and the
        // selection listener, so positions line up.
        val countryConfigs = CountrySettings.configs
            .sortedWith(CountryComparator())
        val countryItems = countryConfigs
            .map { CountrySpinnerAdapterItem(it.countryName, it.flagEmoji) }
            .toTypedArray()
        val defaultItem = CountrySpinnerAdapterItem(
            defaultCountryConfiguration.countryName,
            defaultCountryConfiguration.flagEmoji
        )
        val prompt = getString(StringIds.countryPrompt)
        val adapter = CountrySpinnerAdapter(context, countryItems, prompt)
        binding?.firstSpinner?.adapter = adapter
        // The default is found by matching a freshly built item against the array, so the
        // selection depends on getPosition treating equal name and flag as the same item.
        binding?.firstSpinner?.setSelection(adapter.getPosition(defaultItem))
        binding?.firstSpinner?.onItemSelectedListener =
            CountrySelectionListener(countryConfigs, this)
    }

    class CountryComparator : Comparator<CountryConfiguration> {
        override fun compare(obj1: CountryConfiguration, obj2: CountryConfiguration): Int {
            // compareValues uses the natural order of the names and puts nulls first.
            return compareValues(obj1.countryName, obj2.countryName)
        }
    }

    override fun close() {
        presenter?.goBack()
    }

    override fun enableNext() {
        binding?.firstInputLayout?.error = getString(ErrorStrings.firstInputError)
    }

    override fun clearErrors() {
        // Unchecks the consent box so a hidden checkbox never stays checked for onRegisterClicked.
        binding?.agreeCheckBox?.isChecked = false
        binding?.agreeCheckBox?.visibility = View.GONE
        binding?.helpIcon?.visibility = View.GONE
    }

    class CountrySelectionListener(
        val countryConfigurations: List<CountryConfiguration>,
        val fragment: OnboardingRegisterStartFragment) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // The position indexes countryConfigs directly, so the spinner items must be built
            // from this same sorted list in the same order, or the wrong country is passed to
            // onCountryConfigurationChanged.
            val country = countryConfigurations[position]
            fragment.startPresenter?.onCountryConfigurationChanged(country)
        }

        /**
         * The presenter keeps its last country when nothing is selected.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    override fun hideProgress() {
        // Detaches the adapter but keeps it in suggestionAdapter, and the next showSuggestions
        // attaches it again.
        binding?.autoCompleteField?.setAdapter(null)
        binding?.autoCompleteField?.dismissDropDown()
    }

    companion object {
        /**
         * Argument key that newInstance writes and createPresenter reads.
         */
        const val SAVED_SHOW_SKIP_BUTTON = "saved_show_skip_button"

        const val SUGGESTION_LIMIT = 5

        /**
         * Sets the host presenter and the skip flag on the new fragment before it is attached, so
         * both exist by the time onViewCreated runs.
         */
        fun newInstance(host: OnboardingView, showSkipButton: Boolean): OnboardingRegisterStartFragment {
            return OnboardingRegisterStartFragment().apply {
                presenter = host
                arguments = bundleOf(SAVED_SHOW_SKIP_BUTTON to showSkipButton)
            }
        }
    }
}
