/*
 * Drives an add-vehicle screen where a clicked plate number is either looked up through the
 * vehicle repository or turned straight into a default vehicle, depending on whether the user's
 * country configuration supports vehicle information. Each entry point reads the account on a
 * coroutine launched on the injected dispatcher, then switches to the main dispatcher before
 * touching the view. Small helpers map lookup outcomes to view states and analytics events. The
 * view reference is nullable and cleared in onDestroy, which turns late coroutine results into
 * no-ops.
 */
package se.drareto.client.android.presenter.vehicle

import capabilities.Feature
import account.AccountRepository
import app.countries.CountryConfigurationProvider
import app.events2.AddAnprInfoClick
import app.events2.AddClicked
import app.events2.AddFoundMatching
import app.events2.AddGetInformationError
import app.events2.AddNoMatchingFound
import app.events2.AnalyticsTracker
import app.vehicle.presenter.AddVehicleScreen
import action.Result
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repo.vehicle.VehicleRepository
import vehicle.VehicleColor
import vehicle.VehicleInformation
import vehicle.VehicleModel
import vehicle.hasDescription
import java.util.Locale

class AddVehiclePresenter(
    private var view: AddVehicleScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val accountRepository: AccountRepository,
    private val vehicleRepository: VehicleRepository,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    /**
     * Removes only plain space characters and upper-cases with Locale.ROOT, so the result does not
     * depend on the device language. For example, " abc 123" becomes "ABC123". Tabs and other
     * whitespace are kept.
     */
    private fun normalizeLicenseNumber(rawLicenseNumber: String): String {
        return rawLicenseNumber.replace(" ", "").uppercase(Locale.ROOT)
    }

    private fun fetchVehicleInformation(
        licenseNumber: String,
        autoNumberPlateRecognition: Boolean,
        countryCode: String,
    ) {
        // Progress and an empty message are shown before launching, so the screen reacts while the
        // repository call is still pending.
        view?.showProgress()
        view?.showEmptyMessage()

        // A fresh scope is created on each call and the presenter does not keep it. Results
        // arriving after onDestroy reach a null view and are dropped by the safe calls.
        CoroutineScope(coroutineDispatcher).launch {
            val result = vehicleRepository.getVehicleInformation(
                licenseNumber = licenseNumber,
                country = countryCode,
            )
            // Result handling switches to the main dispatcher because every branch calls into the
            // view.
            withContext(Dispatchers.Main) {
                with (result) {
                    when (this) {
                        is Result.Success -> handleVehicleInformation(
                            licenseNumber = licenseNumber,
                            autoNumberPlateRecognition = autoNumberPlateRecognition,
                            vehicleInformation = this.data,
                        )
                        is Result.Failure -> {
                            showManualEntry(
                                licenseNumber = licenseNumber,
                                autoNumberPlateRecognition = autoNumberPlateRecognition,
                            )
                        }
                        is Result.Loading -> {
                            // A Loading result takes the same path as a failure: the form, the
                            // error state, the error event and the plate as entered.
                            showManualEntryFallback(
                                licenseNumber,
                                autoNumberPlateRecognition,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * On a failed lookup, the user gets the form in an error state with the plate to complete
     * manually, and the lookup error is tracked.
     */
    private fun showManualEntry(licenseNumber: String, autoNumberPlateRecognition: Boolean) {
        view?.showAddVehicleForm()
        view?.showError()
        analyticsTracker.trackEvent(AddGetInformationError)
        view?.showPlateNumber(
            plateNumber = licenseNumber,
            autoNumberPlateRecognition = autoNumberPlateRecognition,
        )
    }

    private fun handleVehicleInformation(
        licenseNumber: String,
        autoNumberPlateRecognition: Boolean,
        vehicleInformation: VehicleInformation,
    ) {
        view?.showAddVehicleForm()
        view?.showError()

        // This check decides whether the lookup counts as a match. With a description, the fetched
        // vehicle prefills the type step. Without one, only the plate is shown and a no-match
        // event is tracked.
        if (vehicleInformation.hasDescription()) {
            analyticsTracker.trackEvent(AddFoundMatching)
            view?.showVehicleType(autoNumberPlateRecognition, vehicleInformation)
        } else {
            analyticsTracker.trackEvent(AddNoMatchingFound)
            view?.showPlateNumber(
                plateNumber = licenseNumber,
                autoNumberPlateRecognition = autoNumberPlateRecognition,
            )
        }
    }

    private fun showManualEntryFallback(
        licenseNumber: String,
        automaticNumberPlateRecognition: Boolean,
    ) {
        view?.showAddVehicleForm()
        view?.showError()
        analyticsTracker.trackEvent(AddGetInformationError)
        view?.showPlateNumber(
            plateNumber = licenseNumber,
            autoNumberPlateRecognition = automaticNumberPlateRecognition,
        )
    }

    /**
     * Builds a placeholder vehicle with a default model and colour and an empty description and
     * colour name, so the type step opens without any lookup. Only this path normalizes the plate;
     * the lookup path passes it as typed.
     */
    fun addVehicleByLicenseNumber(
        licenseNumber: String,
        automaticNumberPlateRecognition: Boolean,
    ) {
        val vehicleInformation = VehicleInformation(
            licenseNumber = normalizeLicenseNumber(licenseNumber),
            vehicleModel = VehicleModel.Default,
            description = "",
            vehicleColor = VehicleColor.getDefault(),
            colorName = "",
        )
        view?.showVehicleType(
            autoNumberPlateRecognition = automaticNumberPlateRecognition,
            vehicleInformation = vehicleInformation,
        )
    }

    fun onAddVehicleClick(licenseNumber: String?, anprEnabled: Boolean) {
        // Null and "" close the screen without tracking anything. A string of spaces is not empty,
        // so it continues.
        if (licenseNumber.isNullOrEmpty()) {
            view?.closeScreen()
        } else {
            analyticsTracker.trackEvent(AddClicked)

            CoroutineScope(coroutineDispatcher).launch {
                val currentUser = accountRepository.getCurrentUser()
                // The configuration is resolved from the current user, so both the lookup decision
                // and the country code follow the account.
                val countryConfiguration = currentCountryConfiguration.getConfiguration(currentUser)
                val countryCode = countryConfiguration.country.country3

                withContext(Dispatchers.Main) {
                    if (countryConfiguration.isVehicleInformationSupported) {
                        fetchVehicleInformation(licenseNumber, anprEnabled, countryCode)
                    } else {
                        addVehicleByLicenseNumber(licenseNumber, anprEnabled)
                    }
                }
            }
        }
    }

    fun onAutomaticNumberPlateRecognitionCheckedChange(anprEnabled: Boolean) {
        CoroutineScope(coroutineDispatcher).launch {
            val currentUser = accountRepository.getCurrentUser()

            withContext(Dispatchers.Main) {
                // Enabling recognition without the account feature falls back to manual plate input
                if (currentUser?.capabilities?.hasCapability(Feature.AutomaticNumberPlateRecognition) == false && anprEnabled) {
                    view?.showNumberPlateInput()
                    view?.showFeatureUnavailableDialog()
                }
            }
        }
    }

    fun onNumberPlateInfoClick() {
        analyticsTracker.trackEvent(AddAnprInfoClick)
        view?.showAnprActivated()
    }

    fun onCancelClick() {
        view?.hideProgress()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing the view after the base cleanup makes every later view?. call do nothing,
        // including calls from coroutines still running.
        view = null
    }
}
