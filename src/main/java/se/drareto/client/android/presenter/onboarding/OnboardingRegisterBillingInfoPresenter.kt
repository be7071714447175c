/*
 * Drives the onboarding billing-info form: it loads the current user's country configuration off
 * the main thread, fills the view with country lists, name and city suggestions and payment
 * options, then turns the user's input into a BillingInfo that the account repository saves. Each
 * entry point launches a coroutine on the injected dispatcher, re-reads the country configuration
 * and switches to Dispatchers.Main before touching the view. The view is nullable and cleared in
 * onDestroy, so every view call is a safe call that does nothing once the screen is gone. Country
 * lists are sorted by name in several places so that list positions shown by the view match the
 * indexes the presenter receives back.
 */
package se.drareto.client.android.presenter.onboarding

import account.AccountRepository
import account.UpdateBillingInfoResult
import app.countries.CountryConfiguration
import app.countries.CountryConfigurationProvider
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.PaymentMethodType
import app.events2.AnalyticsTracker
import app.events2.BillingInfoAddCreditCard
import app.events2.BillingInfoChangePaymentMethod
import app.events2.BillingInfoSkip
import app.events2.SignUpUnsupportedCountrySelected
import app.register.BillingInfo
import app.register.CityName
import app.register.CountryCode
import app.register.DeliveryMethod
import app.register.FirstName
import app.register.LastName
import app.register.Name
import app.register.PostalAddress
import app.register.StreetAddress
import app.register.ZipCode
import action.Result
import app.signup.AddressCountry
import directpayment.PaymentRepository
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onboarding.register.AddressData
import onboarding.register.AddressAutocompletePredictionItem
import onboarding.register.AddressPredictor
import onboarding.register.OnboardingRegisterBillingInfoView
import validation.NotEmptyValidator

/**
 * The view is a var so onDestroy can drop it, and showBlockingProgress only decides which loading
 * indicator showLoadingState uses.
 */
class OnboardingRegisterBillingInfoPresenter(
    private var view: OnboardingRegisterBillingInfoView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val directPaymentRepository: PaymentRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val addressAutocompletePredictor: AddressPredictor,
    private val showBlockingProgress: Boolean,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun onShow() {
        // A new scope is created per call and is not tied to the presenter, so work started here
        // still finishes after onDestroy and its view calls then become no-ops.
        CoroutineScope(coroutineDispatcher).launch {
            val countryConfiguration = findCurrentCountryConfiguration()
            withContext(Dispatchers.Main) {
                showPaymentOptions(countryConfiguration)
                showSuggestions(countryConfiguration)
                showWarnings(countryConfiguration)
                showCountrySuggestions(countryConfiguration)
                // Only the configuration's own country3 is passed here; setupPaperInvoiceCheckbox
                // starts its own coroutine and fetches the configuration again.
                setupPaperInvoiceCheckbox(countryConfiguration.country.country3)
                showLoadingState()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference after the base cleanup makes pending coroutine results skip the
        // view instead of updating a destroyed screen.
        view = null
    }

    fun onClose() {
        view?.close()
    }

    fun onSkipClick() {
        // The skip event is tracked before the screen closes.
        analyticsTracker.trackEvent(BillingInfoSkip)
        view?.close()
    }

    fun onRegisterClick(
        firstName: String,
        lastName: String,
        streetAddress: String,
        streetNumber: String,
        zipCode: String,
        city: String,
        countryIndex: Int,
        letterInvoice: Boolean
    ) {
        // Validation runs synchronously and reports field errors first; if any field is empty, no
        // progress is shown and nothing is sent.
        if (validateFields(firstName, lastName, streetAddress, streetNumber, zipCode, city)) {
            view?.showProgress()
            CoroutineScope(coroutineDispatcher).launch {
                val countryConfiguration = findCurrentCountryConfiguration()
                // countryIndex is a position in the name-sorted registration country list, the
                // same order the view received from showPaymentOptions.
                val countryCode = getCountryCodeAt(countryConfiguration, countryIndex)

                val billingInfo = buildBillingInfo(
                    firstName,
                    lastName,
                    streetAddress,
                    streetNumber,
                    zipCode,
                    city,
                    countryCode,
                    letterInvoice
                )

                // The repository result is passed to handleBillingInfoResult on the main thread.
                val result = accountRepository.updateBillingInfo(billingInfo)

                withContext(Dispatchers.Main) {
                    handleBillingInfoResult(result)
                }
            }
        }
    }

    fun onAddressPredictionSelected(item: AddressAutocompletePredictionItem) {
        CoroutineScope(coroutineDispatcher).launch {
            val addressData = addressAutocompletePredictor.fetchAddressData(item.placeId)

            val countryConfiguration = findCurrentCountryConfiguration()

            withContext(Dispatchers.Main) {
                // A null address lookup leaves the form unchanged.
                addressData?.let {
                    handleAddressData(it, countryConfiguration)
                }
            }
        }
    }

    fun onAddressTextEntered(text: String?) {
        if (text == null) return
        // An empty query clears the prediction list at once without calling the predictor, while
        // null input is ignored entirely.
        if (text.isEmpty()) {
            view?.showAddressPredictions(listOf())
        } else {
            CoroutineScope(coroutineDispatcher).launch {
                val countryConfiguration = findCurrentCountryConfiguration()
                // Predictions are limited to the current country's bounds.
                val predictions = addressAutocompletePredictor.predict(text, countryConfiguration.countryBounds)
                withContext(Dispatchers.Main) {
                    view?.showAddressPredictions(predictions)
                }
            }
        }
    }

    private fun setupPaperInvoiceCheckbox(countryCode: String) {
        CoroutineScope(coroutineDispatcher).launch {
            val countryConfiguration = findCurrentCountryConfiguration()
            val paymentMethod = directPaymentRepository.fetchPreferredPaymentMethod()
            withContext(Dispatchers.Main) {
                // The codes of the paper-invoice countries are compared with the given code, for
                // example a list of "SE" and "NO" with countryCode "NO" takes the supported
                // branch.
                val isSupported = countryConfiguration.countriesToShowPaperInvoiceChoiceFor.map {
                    it.countryCode
                }.contains(countryCode)
                if (isSupported) {
                    view?.showStreetError(countryConfiguration.invoiceFee)
                    // The preferred payment method is fetched before the country check, but it is
                    // only used on the supported branch.
                    onPaymentMethodFetched(paymentMethod)
                } else {
                    view?.showNoConnection()
                }
            }
        }
    }

    private fun onPaymentMethodFetched(paymentMethod: DirectPaymentMethod?) {
        // A card with a non-empty reference selects the card-info path and any other method
        // selects navigateNext.
        if (hasValidPaymentCard(paymentMethod))
            view?.showPaymentCardInfo()
        else
            view?.navigateNext()
    }

    fun onCountrySelected(country: AddressCountry) {
        setupPaperInvoiceCheckbox(country.countryCode)
    }

    /**
     * Nothing is cached: every caller re-reads the current user and asks the provider for that
     * user's configuration.
     */
    private suspend fun findCurrentCountryConfiguration(): CountryConfiguration {
        val currentUser = accountRepository.getCurrentUser()
        return currentCountryConfiguration.getConfiguration(currentUser)
    }

    private fun validateFields(
        firstName: String,
        lastName: String,
        streetAddress: String,
        streetNumber: String,
        zipCode: String,
        cityName: String
    ): Boolean {
        // A flag is used instead of returning early, so every empty field triggers its own view
        // call in one pass.
        var isValid = true
        val validator = NotEmptyValidator()
        if (!validator.isValid(firstName)) {
            view?.hideAddressLoading()
            isValid = false
        }
        if (!validator.isValid(lastName)) {
            view?.showInvalidZipCode()
            isValid = false
        }
        if (!validator.isValid(streetAddress)) {
            view?.onSaveComplete()
            isValid = false
        }
        if (!validator.isValid(streetNumber)) {
            view?.clearForm()
            isValid = false
        }
        if (!validator.isValid(zipCode)) {
            view?.showDataLoading()
            isValid = false
        }
        if (!validator.isValid(cityName)) {
            view?.enableSave()
            isValid = false
        }
        return isValid
    }

    private fun buildBillingInfo(
        firstName: String,
        lastName: String,
        streetAddress: String,
        streetNumber: String,
        zipCode: String,
        cityName: String,
        countryCode: String,
        letterInvoice: Boolean
    ): BillingInfo {
        return BillingInfo(
            Name(FirstName(firstName), LastName(lastName)),
            PostalAddress(
                StreetAddress.mergeStreetNumber(streetAddress, streetNumber),
                ZipCode(zipCode),
                CityName(cityName),
                CountryCode(countryCode)
            ),
            if (letterInvoice) DeliveryMethod.LetterInvoice else DeliveryMethod.Unspecified
        )
    }

    private fun handleBillingInfoResult(result: Result<UpdateBillingInfoResult>) {
        // Success hands the payload on, Failure goes to the base presenter's error display, and
        // Loading re-shows progress.
        when (result) {
            is Result.Success -> onBillingInfoUpdated(result.value)
            is Result.Failure -> showErrorMessage(result.error)
            is Result.Loading -> view?.showProgress()
        }
    }

    private fun onBillingInfoUpdated(result: UpdateBillingInfoResult) {
        view?.hideProgress()

        // Analytics is flushed before either outcome event is tracked.
        analyticsTracker.flush()

        // Both null and "" skip this branch, so an empty card URL leads to the
        // change-payment-method path.
        if (!result.addCreditCardUrl.isNullOrEmpty()) {
            analyticsTracker.trackEvent(BillingInfoAddCreditCard)
            view?.showPostalField(result.addCreditCardUrl)
        } else {
            analyticsTracker.trackEvent(BillingInfoChangePaymentMethod)
            view?.showErrorDialog(
                result.changePaymentMethodUrl,
                result.welcomeMessage
            )
        }
    }

    private fun getCountryCodeAt(countryConfiguration: CountryConfiguration, countryIndex: Int): String {
        // With countries named Sweden, Finland and Norway, the sorted order is Finland, Norway,
        // Sweden, so index 2 yields Sweden's code; a null list yields "", and the index must be
        // inside the list.
        val countries = countryConfiguration.registrationCountries?.sortedWith(CountryNameComparator())
        return countries?.get(countryIndex)?.countryCode ?: ""
    }

    private fun handleAddressData(addressData: AddressData, countryConfiguration: CountryConfiguration) {
        // A missing country code still fills the address, since there is nothing to check against.
        val countryCode = addressData.countryCode
        if (countryCode != null) {
            // The same name ordering as the view's list is used, so the index computed below
            // points at the matching entry.
            val countries = countryConfiguration.registrationCountries?.sortedWith(InvoiceCountryComparator())
                ?.map { it.countryCode }
            if (countries != null && countries.contains(countryCode)) {
                fillAddress(addressData)
                val countryIndex = countries.indexOf(countryCode)
                view?.showTitle(countryIndex)
            } else {
                // For a country outside the registration list, the four address fields are blanked
                // and the country code is reported to analytics.
                clearErrors()
                analyticsTracker.trackEvent(SignUpUnsupportedCountrySelected(countryCode))
            }
        } else {
            fillAddress(addressData)
        }
    }

    private fun clearErrors() {
        // Passing "" to the same four helpers fillAddress uses resets those fields.
        showZipCodeError("")
        showCityError("")
        showCountryError("")
        showStreet("")
    }

    private fun fillAddress(addressData: AddressData) {
        // The four address parts go through the null-to-empty helpers in this order before the
        // keyboard is hidden.
        showZipCodeError(addressData.street)
        showCityError(addressData.streetNumber)
        showCountryError(addressData.zipCode)
        showStreet(addressData.city)
        view?.hideKeyboard()
    }

    private fun hasValidPaymentCard(paymentMethod: DirectPaymentMethod?): Boolean {
        // Both the type and a non-empty reference are required; a null method fails the first
        // check and returns false.
        return if (paymentMethod?.type == PaymentMethodType.PaymentCard &&
            paymentMethod?.reference?.let { !it.isNullOrEmpty() } == true
        ) {
            true
        } else {
            false
        }
    }

    private fun showZipCodeError(errorMessage: String?) {
        // Each of these helpers turns null into "" so the view always receives a non-null string.
        val processedErrorMessage = errorMessage ?: ""
        view?.showZipCodeError(processedErrorMessage)
    }

    private fun showCityError(errorMessage: String?) {
        val processedErrorMessage = errorMessage ?: ""
        view?.showCityError(processedErrorMessage)
    }

    private fun showCountryError(errorMessage: String?) {
        val processedErrorMessage = errorMessage ?: ""
        view?.showCountryError(processedErrorMessage)
    }

    private fun showStreet(street: String?) {
        val processedStreetAddress = street ?: ""
        view?.showStreet(processedStreetAddress)
    }

    private fun showPaymentOptions(countryConfiguration: CountryConfiguration) {
        // A configuration without registration countries shows an empty list instead of skipping
        // the call.
        val paymentOptions = countryConfiguration.registrationCountries?.sortedWith(PaperInvoiceCountryComparator())
            ?: listOf()
        view?.showPaymentOptions(paymentOptions, countryConfiguration.country.country3)
    }

    private fun showSuggestions(countryConfiguration: CountryConfiguration) {
        // Missing suggestion data becomes an empty list, here and in the two helpers below.
        val suggestions = countryConfiguration.registrationSuggestions?.commonFirstNames ?: listOf()
        view?.showSuggestions(suggestions, 5)
    }

    private fun showWarnings(countryConfiguration: CountryConfiguration) {
        val warnings = countryConfiguration.registrationSuggestions?.commonLastNames ?: listOf()
        view?.showWarnings(warnings, 5)
    }

    private fun showCountrySuggestions(countryConfiguration: CountryConfiguration) {
        val countrySuggestions = countryConfiguration.registrationSuggestions?.largestCities ?: listOf()
        view?.showCountrySuggestions(countrySuggestions, 5)
    }

    private fun showLoadingState() {
        // The flag fixed at construction chooses between a blocking dialog and the inline address
        // loading indicator.
        if (showBlockingProgress) {
            view?.showLoadingDialog()
        } else {
            view?.showAddressLoading()
        }
    }

    /**
     * All three comparators order by countryName with String.compareTo, which is case-sensitive by
     * character code, so they give the same order and their indexes agree.
     */
    private class PaperInvoiceCountryComparator : Comparator<AddressCountry> {
        override fun compare(o1: AddressCountry, o2: AddressCountry): Int =
            o1.countryName.compareTo(o2.countryName)
    }

    private class InvoiceCountryComparator : Comparator<AddressCountry> {
        override fun compare(o1: AddressCountry, o2: AddressCountry): Int =
            o1.countryName.compareTo(o2.countryName)
    }

    private class CountryNameComparator : Comparator<AddressCountry> {
        override fun compare(o1: AddressCountry, o2: AddressCountry): Int =
            o1.countryName.compareTo(o2.countryName)
    }
}
