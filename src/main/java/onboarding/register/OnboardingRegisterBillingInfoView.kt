/*
 * Screen contract the billing-info presenter drives: per-field errors for country, street, zip
 * code and city, street and country suggestions, address predictions, progress and loading states,
 * and save and navigation outcomes. hideProgress and showProgress are redeclared from BaseScreen.
 */
package onboarding.register

import app.signup.AddressCountry
import errors.BaseScreen

interface OnboardingRegisterBillingInfoView : BaseScreen {
    fun showStreet(address: String)
    fun showDataLoading()
    /**
     * Takes the filtered list plus a separate size argument; showCountrySuggestions and
     * showWarnings share this shape.
     */
    fun showSuggestions(filterList: List<String>, size: Int)
    fun showCountrySuggestions(filterList: List<String>, size: Int)
    fun hideKeyboard()
    fun showCountryError(error: String)
    fun showStreetError(error: String)
    fun showZipCodeError(error: String)
    fun showCityError(error: String)
    fun showWarnings(filterList: List<String>, size: Int)
    fun enableSave()
    fun showTitle(title: Int)
    override fun hideProgress()
    fun showNoConnection()
    override fun showProgress()
    fun clearForm()
    fun showInvalidZipCode()
    fun onSaveComplete()
    fun navigateNext()
    fun showPaymentCardInfo()
    fun showPostalField(countryCode: String)
    /**
     * Each item's placeId can later be given to AddressPredictor.fetchAddressData.
     */
    fun showAddressPredictions(predictions: List<AddressAutocompletePredictionItem>)
    fun showAddressLoading()
    fun hideAddressLoading()
    fun showPaymentOptions(options: List<AddressCountry>, iso2: String)
    fun close()
    fun showErrorDialog(title: String?, message: String?)
}
