/*
 * Runs the sign-up screen. `onCreate` builds a presenter, and when the presenter reports a loaded
 * `CountryConfiguration`, the activity fills the country spinner, schedules the matching
 * registration form, sets up the invoice and terms views and wires the submit button. Picking
 * another country in the spinner repeats most of that setup and stores the choice in
 * `selectedCountryConfiguration`, which the form builders, `submitForm` and `restartRegistration`
 * all read. Submitting validates `activeForm` and passes its fields and two invoice flags to one
 * of two presenter calls, chosen by the form's type. A restart relaunches this activity with
 * extras that hide the spinner, force the name-and-address form and prefill its contact fields.
 */
package se.drareto.client.android.base.feature.logreg

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat

import java.util.Comparator

import components.AddPaymentCardDialog
import components.AddPaymentCardDialogListener
import components.ToolbarConfig

import util.ActionBarStyler
import util.AppConfig

import forms.FormHost
import forms.FormListener
import forms.NameAddressForm
import forms.RegistrationForm
import forms.SocialSecurityNumberForm

import configuration.CountryConfiguration
import configuration.RegionRepository

import model.Country
import model.FormType

import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenActivity
import se.drareto.client.android.presenter.register.RegisterPresenter

import resources.R

import databinding.ActivityRegisterBinding

import adapter.RegionAdapter

import presentation.PresenterFactory
import presentation.RegisterView

class RegisterActivity : BaseScreenActivity(), RegisterView, FormHost {

    companion object {
        /**
         * When this extra's key is present, the spinner and its label are hidden, whatever the
         * value.
         */
        private const val PRESELECTED_COUNTRY_EXTRA = "extra_preselected_country_code"
        private const val FORCE_NAME_ADDRESS_EXTRA = "extra_force_name_address_registration"
        /**
         * The form is built 300 ms after a configuration arrives or a country is picked, through
         * `postShowForm`.
         */
        private const val REGISTRATION_DATA_DELAY_MS = 300L
        private const val RESUBMITTED_EMAIL_EXTRA = "extra_email"
        private const val RESUBMITTED_PHONE_NUMBER_EXTRA = "extra_phone_number"
        private const val RESUBMITTED_PASSWORD_EXTRA = "extra_password"
    }

    private lateinit var presenter: RegisterPresenter

    private lateinit var binding: ActivityRegisterBinding

    /**
     * Assigned only by `setSelectedCountry`. Reading it before the first configuration load throws
     * `UninitializedPropertyAccessException`, and `onCountryChanged` reads it without a check.
     */
    private lateinit var selectedCountryConfiguration: CountryConfiguration
    /**
     * Holds the form last added to `formContainer`. It stays null until the first delayed build
     * runs, and `submitForm` does nothing while it is null.
     */
    private var activeForm: RegistrationForm? = null

    /**
     * Bound to the main looper so the delayed form build runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initPresenter()

        setupToolbar()
        // Loading is cleared before `onShow`, so the presenter starts from a non-loading state.
        presenter.setLoading(false)
        presenter.onShow()
    }

    fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.let {
            setSupportActionBar(it)
            supportActionBar?.let { ab ->
                val cfg = ToolbarConfig(
                    title = getString(R.string.register_title),
                    subtitle = null,
                    showBackButton = true
                )
                ActionBarStyler.apply(ab, cfg.title, cfg.subtitle, cfg.showBackButton)
            }
        }
        invalidateOptionsMenu()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including after returning from another activity or dialog, not
        // just once after creation.
        presenter.start()
    }

    override fun onCountrySelected(countryCode: String) {
        presenter.onCountryChanged(countryCode)
    }

    override fun onCountryChanged(country: Country) {
        // This only matters for configurations with paper invoices. The options stay visible only
        // while the reported country's code equals the selected region's code. For example, if the
        // region code is "A" and the country code is "B", they are hidden.
        if (selectedCountryConfiguration.hasPaperInvoice()) {
            if (country.code == selectedCountryConfiguration.region.code) {
                showInvoiceOptions()
            } else {
                hideInvoiceOptions()
            }
        }
    }

    override fun onCountryConfigurationLoaded(countryConfiguration: CountryConfiguration) {
        setupCountrySpinner(countryConfiguration)
        // The form is built after the delay. By then `setSelectedCountry` below has stored the
        // configuration that `addNameAddressForm` and `addSocialSecurityForm` read.
        postShowForm(countryConfiguration)
        // This is applied now and again after the delayed form build, so the checkbox matches the
        // configuration before the form appears.
        updateInvoiceCheckbox(countryConfiguration)
        updateInvoiceText(countryConfiguration)

        // Without `LinkMovementMethod`, the links produced by the HTML terms text would not
        // respond to taps.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()

        showTermsText(countryConfiguration)
        setSelectedCountry(countryConfiguration)

        binding.submitButton.setOnClickListener { onSubmitButtonClick() }

        // Animates height changes of the content, such as invoice options appearing or a form
        // being swapped.
        binding.contentLayout.layoutTransition
            .enableTransitionType(LayoutTransition.CHANGING)
    }

    override fun showRegistrationComplete(welcomeMessage: String, paymentMethodUrl: String?) {
        startActivity(
            Intent(this, RegisterCompleteActivity::class.java).apply {
                // Clearing the task means Back from the completion screen cannot return to this
                // form.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra(RegisterCompleteActivity.MESSAGE_EXTRA, welcomeMessage)
                putExtra(RegisterCompleteActivity.PAYMENT_METHOD_EXTRA, paymentMethodUrl)
            }
        )
        BaseScreenActivity.transition.apply {
            overridePendingTransition(enterAnimation(), exitAnimation())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the back arrow that `setupToolbar` enables; any other item is left
        // unhandled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    override fun showAddPaymentCard(addCreditCardUrl: String) {
        val fm = supportFragmentManager
        // The dialog is looked up by tag first, so it is not added a second time. The listener is
        // set again on each call, including on a reused instance.
        val dialog = AddPaymentCardDialog.tag().let {
            fm.findFragmentByTag(it) as AddPaymentCardDialog?
        } ?: AddPaymentCardDialog.create(getString(R.string.register_add_payment_card),
                addCreditCardUrl)

        dialog.setListener(
            object : AddPaymentCardDialogListener {
                override fun onCompleted() {
                    returnToBase()
                }
            })

        // This guard stops `show` on a dialog that is already attached to the fragment manager.
        if (!dialog.isAdded) {
            dialog.show(fm, AddPaymentCardDialog.tag())
        }
    }

    /**
     * Called when the payment-card dialog completes; it leaves registration for the base screen
     * and clears the task.
     */
    private fun returnToBase() {
        goToBaseScreen()
    }

    private fun goToBaseScreen() {
        startActivity(
            Intent(this, BaseActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        )
        BaseScreenActivity.transition.apply {
            overridePendingTransition(enterAnimation(), exitAnimation())
        }
    }

    private fun initPresenter() {
        // This is null when no country was passed in; the presenter receives it as-is.
        val preselectedCountryCode = intent.getStringExtra(PRESELECTED_COUNTRY_EXTRA)
        val baseUrl = AppConfig.regionId(applicationContext).toString()
        presenter = PresenterFactory.createRegisterPresenter(
            applicationContext,
            this,
            preselectedCountryCode,
            baseUrl
        )
    }

    private fun setupCountrySpinner(countryConfiguration: CountryConfiguration) {
        // Checks for the key, not the value. A restart always sets the key, so the spinner stays
        // hidden and the country comes only from the presenter's configuration.
        val isPreSelected = intent.hasExtra(PRESELECTED_COUNTRY_EXTRA)

        if (isPreSelected) {
            binding.countrySpinner.visibility = View.GONE
            binding.countryLabel.visibility = View.GONE
        } else {
            // Regions are ordered by their localized sort-name strings using plain `String`
            // comparison, which is case-sensitive and not locale collation.
            val items = RegionRepository.regions().sortedWith(
                Comparator<CountryConfiguration> { left, right ->
                    compareValues(getString(left.sortNameRes), getString(right.sortNameRes))
                }).toTypedArray()
            val adapter = RegionAdapter(this, items)
            binding.countrySpinner.adapter = adapter
            // The spinner starts on the configuration the presenter loaded, not on the first
            // sorted entry.
            val countryPosition = adapter.getPosition(countryConfiguration)
            binding.countrySpinner.setSelection(countryPosition)
            binding.countrySpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parentView: AdapterView<*>?,
                        selectedItemView: View?,
                        position: Int,
                        id: Long
                    ) {
                        val countryConfiguration = (parentView?.getItemAtPosition(position) as?
                                CountryConfiguration)
                        // Each selection with a `CountryConfiguration` item posts its own delayed
                        // build. `setSelectedCountry` runs immediately, so the build sees this
                        // selection.
                        if (countryConfiguration != null) {
                            updateInvoiceText(countryConfiguration)
                            postShowForm(countryConfiguration)
                            showTermsText(countryConfiguration)
                            setSelectedCountry(countryConfiguration)
                        }
                    }

                    override fun onNothingSelected(parentView: AdapterView<*>?) {
                    }
                }
        }
    }

    private fun showFormForCountry(configuration: CountryConfiguration) {
        // The delayed callback can fire after the activity started finishing; in that case no
        // views are touched.
        if (isFinishing) {
            return
        }

        // Only one form is shown at a time; each build discards the previous form's views.
        binding.formContainer.removeAllViews()

        // The force flag overrides the configuration's `formType`, so after a restart the
        // name-and-address form appears even for countries that use social security numbers.
        if (intent.getBooleanExtra(FORCE_NAME_ADDRESS_EXTRA, false)) {
            addNameAddressForm()
        } else {
            when (configuration.formType) {
                FormType.SocialSecurityNumber -> addSocialSecurityForm()
                FormType.NameAndAddress -> addNameAddressForm()
                else -> {
                    // Unhandled case.
                }
            }
        }
        updateInvoiceCheckbox(configuration)
    }

    /**
     * Starts a fresh `RegisterActivity` for the same region with the name-and-address form forced.
     * Only non-empty email, phone and password values from the active form are carried over as
     * extras; this activity is not finished here.
     */
    fun restartRegistration() {
        startActivity(Intent(this, RegisterActivity::class.java).apply {
            putExtra(RegisterActivity.PRESELECTED_COUNTRY_EXTRA, selectedCountryConfiguration.region.code)
            putExtra(RegisterActivity.FORCE_NAME_ADDRESS_EXTRA, true)

            activeForm?.email?.takeIf { it.isNotEmpty() }?.let {
                putExtra(RegisterActivity.RESUBMITTED_EMAIL_EXTRA, it)
            }
            activeForm?.phoneNumber?.takeIf { it.isNotEmpty() }?.let {
                putExtra(RegisterActivity.RESUBMITTED_PHONE_NUMBER_EXTRA, it)
            }
            activeForm?.password?.takeIf { it.isNotEmpty() }?.let {
                putExtra(RegisterActivity.RESUBMITTED_PASSWORD_EXTRA, it)
            }
        })
        BaseScreenActivity.transition.apply {
            overridePendingTransition(enterAnimation(), exitAnimation())
        }
    }

    private fun showTermsText(configuration: CountryConfiguration) {
        // The terms resource is formatted with the country's name and description, then parsed as
        // legacy-mode HTML so its links become spans.
        binding.termsText.text = HtmlCompat.fromHtml(
            getString(
                R.string.register_terms,
                getString(configuration.nameRes),
                getString(configuration.descriptionRes)
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    private fun showInvoiceOptions() {
        binding.paperInvoiceCheckbox.visibility = View.VISIBLE
        binding.paperInvoiceGroup.visibility = View.VISIBLE
    }

    private fun hideInvoiceOptions() {
        binding.paperInvoiceCheckbox.visibility = View.GONE
        binding.paperInvoiceGroup.visibility = View.GONE
    }

    /**
     * Prefills only the fields whose extras were set by `restartRegistration`; missing or empty
     * extras are skipped.
     */
    private fun addNameAddressForm() {
        val form = NameAddressForm(this)
        form.setup(selectedCountryConfiguration, this)

        intent.getStringExtra(RegisterActivity.RESUBMITTED_EMAIL_EXTRA)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                form.prefillEmail(it)
            }

        intent.getStringExtra(RegisterActivity.RESUBMITTED_PHONE_NUMBER_EXTRA)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                form.prefillPhone(it)
            }

        intent.getStringExtra(RegisterActivity.RESUBMITTED_PASSWORD_EXTRA)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                form.prefillPassword(it)
            }

        binding.formContainer.addView(form)
        activeForm = form
    }

    /**
     * Only this form gets a restart listener; it is how the user reaches the forced
     * name-and-address flow.
     */
    private fun addSocialSecurityForm() {
        val form = SocialSecurityNumberForm(this).apply {
            setup(selectedCountryConfiguration)

            // The form gets its own `LayoutTransition` so changes inside it animate, in addition
            // to the container's transition.
            layoutTransition = LayoutTransition()
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

            setListener(object : FormListener {
                override fun onRestartRequested() {
                    restartRegistration()
                }
            })
        }
        binding.formContainer.addView(form)
        activeForm = form
    }

    private fun onSubmitButtonClick() {
        submitForm()
    }

    private fun submitForm() {
        activeForm?.let { registrationForm ->
            if (!registrationForm.isValid()) {
                return
            }

            val invoice = binding.invoiceCheckbox.isChecked

            // The paper flag is true only if the configuration supports paper invoices and the
            // checkbox is visible. If `onCountryChanged` hid it, a ticked box still sends false.
            val paperInvoice = if (selectedCountryConfiguration.hasPaperInvoice() &&
                    binding.paperInvoiceCheckbox.visibility == View.VISIBLE) {
                binding.paperInvoiceCheckbox.isChecked
            } else {
                false
            }

            val email = registrationForm.email
            val phoneNumber = registrationForm.phoneNumber
            val password = registrationForm.password

            // Only these two form types reach the presenter; any other `RegistrationForm` submits
            // nothing.
            when (registrationForm) {
                is SocialSecurityNumberForm -> {
                    val countryCode = selectedCountryConfiguration.region.code
                    val ssn = registrationForm.socialSecurityNumber
                    presenter.onRegisterWithSsnClick(countryCode, email, phoneNumber, password, ssn, invoice, paperInvoice)
                }

                is NameAddressForm -> {
                    val countryCode = selectedCountryConfiguration.region.code
                    val firstName = registrationForm.firstName
                    val lastName = registrationForm.lastName
                    val addressLine1 = registrationForm.streetAddress
                    val postCode = registrationForm.zipCode
                    val city = registrationForm.city
                    // The second address value is the form's full address built with the selected
                    // configuration, not a separate input.
                    val addressLine2 = registrationForm.getFullAddress(selectedCountryConfiguration)

                    presenter.onRegisterClick(
                            countryCode,
                            email,
                            phoneNumber,
                            password,
                            firstName,
                            lastName,
                            addressLine1,
                            postCode,
                            city,
                            addressLine2,
                            invoice,
                            paperInvoice)
                }
            }
        }
    }

    private fun setSelectedCountry(configuration: CountryConfiguration) {
        selectedCountryConfiguration = configuration
    }

    private fun updateInvoiceText(configuration: CountryConfiguration) {
        if (configuration.hasPaperInvoice()) {
            // Inserts the configuration's `invoiceName` into the localized paper-invoice label
            // before showing the options.
            binding.paperInvoiceCheckbox.text = String.format(getString(R.string.register_paper_invoice), configuration.invoiceName)
            showInvoiceOptions()
        } else {
            hideInvoiceOptions()
        }
    }

    private fun updateInvoiceCheckbox(configuration: CountryConfiguration) {
        val isInvoiceAllowed = configuration.isInvoiceAllowed()
        // Unticking matters because `submitForm` reads `isChecked` regardless of visibility. A box
        // hidden while ticked would otherwise still submit true.
        if (!isInvoiceAllowed) {
            binding.invoiceCheckbox.isChecked = false
        }
        binding.invoiceCheckbox.visibility = if (isInvoiceAllowed) View.VISIBLE else View.GONE
    }

    private fun postShowForm(configuration: CountryConfiguration) {
        // The delay is measured from each call. Several quick spinner changes queue several
        // builds, and the last one to run determines the shown form.
        handler.postDelayed({
            showFormForCountry(configuration)
        }, REGISTRATION_DATA_DELAY_MS)
    }
}
