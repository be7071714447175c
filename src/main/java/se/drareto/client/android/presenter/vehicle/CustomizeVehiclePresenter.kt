/*
 * Drives a vehicle customization form: it copies a vehicle's license number, name, color and model
 * into private fields, draws them on the view, updates them from picker and toggle events, and on
 * save writes them back through the repository. Every network call runs in a new coroutine scope
 * on the injected dispatcher and then switches to the main dispatcher, where a three-way Result
 * (success, failure, loading) decides which view calls follow. ANPR is tracked twice:
 * savedAnprEnabled holds the value fetched from the API and anprEnabled the user's choice, and
 * after an update their difference decides whether an activate or deactivate request follows.
 * Deleting a saved vehicle whose fetched ANPR flag is on first deactivates it, then deletes it.
 * Each user action also sends one fixed analytics event.
 */
package se.drareto.client.android.presenter.vehicle

import app.events2.AnalyticsTracker
import app.events2.CustomizeAnprInfoClick
import app.events2.CustomizeChangeLicenseNumber
import app.events2.CustomizeCustomizeButtonClick
import app.events2.CustomizeCustomizeVisualizerClick
import app.events2.CustomizeDeleteVehicle
import app.events2.CustomizeDeletedVehicle
import app.events2.CustomizeIncorrectMatchClick
import app.events2.CustomizeLicenseNumberClick
import app.events2.CustomizeNewColorSelected
import app.events2.CustomizeNewModelSelected
import app.events2.CustomizeSaveNewVehicle
import app.events2.CustomizeUpdateVehicle
import capabilities.Feature
import action.Result
import app.vehicle.presenter.AddVehicleUseCase
import app.vehicle.presenter.CustomizeVehicleScreen
import account.AccountRepository
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repo.vehicle.VehicleRepository
import vehicle.CustomizeVehicleData
import vehicle.Vehicle
import vehicle.VehicleColor
import vehicle.VehicleId
import vehicle.VehicleModel
import vehicle.VehiclePersonalization
import vehicle.hasDescription

/**
 * Keeps the form state for adding a new vehicle or editing a saved one. Whether it is an edit
 * depends only on customizeVehicleData.savedVehicle: null means a new vehicle. The view reference
 * is cleared on detach, so every view call is null-safe and becomes a no-op once the screen is
 * gone.
 */
class CustomizeVehiclePresenter(
    private var view: CustomizeVehicleScreen?,
    private val customizeVehicleData: CustomizeVehicleData,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val vehicleRepository: VehicleRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Set only in selectVehicleById from the fetched vehicle list; it stays false for a new
     * vehicle or when the saved vehicle is not in that list, and then removeVehicle deletes
     * without deactivating first.
     */
    private var savedAnprEnabled: Boolean = false
    /**
     * The user's ANPR choice: seeded by loadFromState or by the fetched vehicle, changed by
     * onAnprEnabledChanged, then sent with a new vehicle or compared with savedAnprEnabled after
     * an update.
     */
    private var anprEnabled: Boolean = false
    /**
     * The form fields start at defaults, are overwritten in onAttach by loadFromState or
     * loadVehicle, and are read when a VehiclePersonalization is built on save.
     */
    private var registrationNumber: String = ""
    private var vehicleModel: VehicleModel = VehicleModel.Default
    private var vehicleColor: VehicleColor = VehicleColor.getDefault()
    /**
     * Filled only from vehicleInformation.colorName in loadFromState; loadVehicle does not touch
     * it, and only showInitialState draws it.
     */
    private var vehicleNote: String = ""
    private var vehicleName: String = ""

    /**
     * The index is the position in the same entries list that is handed to the pickers, so an
     * index from a picker and the value match; List.indexOf returns -1 for a value it does not
     * find.
     */
    fun indexOfColor(vehicleColor: VehicleColor): Int = VehicleColor.entries.indexOf(vehicleColor)
    fun indexOfModel(vehicleModel: VehicleModel): Int = VehicleModel.entries.indexOf(vehicleModel)
    fun getVehicleColors(): List<VehicleColor> = VehicleColor.entries
    fun getVehicleModels(): List<VehicleModel> = VehicleModel.entries

    /**
     * The user is read on the injected dispatcher, then on the main dispatcher the new value is
     * accepted unless the user lacks the ANPR feature and is switching it on; in that case
     * anprEnabled keeps its old value, save is disabled and a dialog appears. Switching it off is
     * always accepted, and a null user changes nothing.
     */
    fun onAnprEnabledChanged(enabled: Boolean) {

        CoroutineScope(coroutineDispatcher).launch {

            val user = accountRepository.getCurrentUser()

            withContext(Dispatchers.Main) {
                user?.let {
                    // ANPR can only be switched on when the account has the feature
                    if (!it.capabilities.hasCapability(Feature.AutomaticNumberPlateRecognition) && enabled) {
                        view?.setSaveEnabled(false)
                        view?.showFeatureUnavailableDialog()
                    } else {
                        anprEnabled = enabled
                    }
                }
            }
        }
    }

    /**
     * The analytics event is sent even when the view is already detached, since only the view call
     * is null-guarded.
     */
    fun onColorPickerOpened() {
        analyticsTracker.let {
            it.trackEvent(CustomizeAnprInfoClick)
        }
        view?.closeScreen()
    }

    fun onModelPickerOpened() {
        analyticsTracker.let {
            it.trackEvent(CustomizeChangeLicenseNumber)
        }
        view?.showPickers()
    }

    fun onClosed() {
        view?.showContent()
    }

    /**
     * Only logs and opens the details form; anprEnabled and the repository are not touched here.
     */
    fun onAnprDeactivateRequested() {

        logEdit()

        showVehicleDetailsForm()
    }

    fun onRemoveRequested() {

        logDelete()

        removeVehicle()
    }

    /**
     * An id on savedVehicle selects the update path, otherwise the fields are posted as a new
     * vehicle; each path logs its own event before its request starts.
     */
    fun onSaveRequested() {

        val currentId = customizeVehicleData.savedVehicle?.id

        if (currentId == null) {
            logSubmit()
            saveNewVehicle()
        } else {
            logStore()
            updateExistingVehicle(currentId)
        }
    }

    /**
     * The launched coroutines keep no handle, so they still run to completion after detach and
     * then find view null, making their view calls no-ops.
     */
    override fun onDetach() {
        super.onDetach()

        view = null
    }

    /**
     * Here currentId holds the saved Vehicle itself; its id is passed on. A new vehicle is drawn
     * once from customizeVehicleData, while a saved one is drawn with a loading state and then
     * gets its ANPR flags from the API.
     */
    override fun onAttach() {
        super.onAttach()

        val currentId = customizeVehicleData.savedVehicle

        if (currentId == null) {
            loadFromState()
            showInitialState()
        } else {
            loadVehicle(currentId)
            showSavedVehicleState()
            // Runs last because its result arrives asynchronously and sets both ANPR flags after
            // the form has been drawn.
            getAnprDataForSavedVehicle(currentId.id)
        }
    }

    /**
     * Acts only for a new vehicle; with a saved vehicle this is a no-op.
     */
    fun onNoVehicleFound() {

        val currentId: VehicleId? = customizeVehicleData.savedVehicle?.id

        if (currentId == null) {
            logForm()

            view?.showPickers()
        }
    }

    fun setVehicleName(name: String?) {
        vehicleName = name ?: ""
    }

    /**
     * The view always gets the selected index, but logging and the redraw happen only when the
     * color changes, so re-selecting the current entry sends no event. Example: with vehicleColor
     * at entry 2, selecting 2 calls only showMonth(2), while selecting 4 also logs and calls
     * showTypeOption. An index outside entries throws from getVehicleColorAt before any view call.
     */
    fun onColorSelected(index: Int) {

        val newColor = getVehicleColorAt(index)

        view?.showMonth(index)

        if (vehicleColor != newColor) {
            logColor()
            vehicleColor = getVehicleColorAt(index)
            view?.showTypeOption(vehicleModel, vehicleColor)
        }
    }

    /**
     * Same rule as onColorSelected, applied to models.
     */
    fun onModelSelected(index: Int) {

        val newModel = getVehicleModelAt(index)

        view?.showYear(index)

        if (vehicleModel != newModel) {
            logModel()
            vehicleModel = newModel
            view?.showTypeOption(vehicleModel, vehicleColor)
        }
    }

    /**
     * Shows the registration number already held; no new value is read from the view here.
     */
    fun onPlateSubmitted() {

        logRemove()

        view?.showStickerNumber(registrationNumber)
    }

    fun onAnprActivateRequested() {

        logActivate()

        showVehicleDetailsForm()
    }

    /**
     * An empty number, as for a new vehicle without vehicleInformation, switches to the ANPR view
     * instead of showing a region.
     */
    private fun showRegistrationNumber() {
        val vehicleNumberToShow: String = registrationNumber

        if (vehicleNumberToShow.isNotEmpty()) {
            view?.showRegion(vehicleNumberToShow)
        } else {
            view?.showAnprView()
        }
    }

    private fun showVehicleName() {
        val vehicleNameToShow: String = vehicleName

        if (vehicleNameToShow.isNotEmpty()) {
            view?.showHeaderText(vehicleNameToShow)
        } else {
            view?.hideKeyboard()
        }
    }

    /**
     * Indexes straight into entries with no bounds check, so an out-of-range index throws
     * IndexOutOfBoundsException on the caller's thread.
     */
    private fun getVehicleColorAt(index: Int): VehicleColor {
        return VehicleColor.entries[index]
    }

    private fun getVehicleModelAt(index: Int): VehicleModel {
        return VehicleModel.entries[index]
    }

    /**
     * Reached only from toggleAnpr after a successful update; success ends with the save button,
     * failure with the error, Loading with the content.
     */
    private fun activateAnpr(currentId: VehicleId) {
        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {
            val future = vehicleRepository.activateVehicle(currentId.id)
            withContext(Dispatchers.Main) {
                when (future) {
                    is Result.Success -> {
                        handleDoneAndNavigate()
                    }

                    is Result.Failure -> {
                        handleErrorMessage(future.message)
                    }

                    is Result.Loading -> {
                        handleFinishAndNavigate()
                    }
                }
            }
        }
    }

    /**
     * Sends the current name, color and model, and only on success does toggleAnpr run, so ANPR is
     * changed only after the personalization is stored.
     */
    private fun updateExistingVehicle(currentId: VehicleId) {

        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {

            val updatedPersonalization = VehiclePersonalization(vehicleName, vehicleColor, vehicleModel)

            val future = vehicleRepository.updateVehicle(currentId.id, updatedPersonalization)

            withContext(Dispatchers.Main) {
                when (future) {
                    is Result.Success -> {
                        toggleAnpr(currentId)
                    }

                    is Result.Failure -> {
                        showErrorMessage(future.message)
                    }

                    is Result.Loading -> {
                        view?.showContent()
                    }
                }
            }
        }
    }

    /**
     * Same result handling as activateAnpr, with the deactivate request.
     */
    private fun deactivateAnpr(currentId: VehicleId) {

        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {

            val future = vehicleRepository.deactivateVehicle(currentId.id)

            withContext(Dispatchers.Main) {
                when (future) {
                    is Result.Success -> {
                        handleDoneAndNavigate()
                    }

                    is Result.Failure -> {
                        handleErrorMessage(future.message)
                    }

                    is Result.Loading -> {
                        handleFinishAndNavigate()
                    }
                }
            }
        }
    }

    private fun handleErrorMessage(message: String?) {
        view?.hideProgress()
        showErrorMessage(message)
    }

    /**
     * Shared success ending of activateAnpr, deactivateAnpr and the no-change branch of
     * toggleAnpr.
     */
    private fun handleDoneAndNavigate() {
        view?.hideProgress()
        view?.showSaveButton()
    }

    private fun handleFinishAndNavigate() {
        view?.hideProgress()
        view?.showContent()
    }

    /**
     * Does nothing for a new vehicle. The path depends on savedAnprEnabled, which becomes true
     * only once getAnprDataForSavedVehicle has found this vehicle with ANPR on, so a delete
     * requested before that fetch finishes goes straight to deleteVehicle.
     */
    private fun removeVehicle() {
        val currentId = customizeVehicleData.savedVehicle?.id

        currentId?.let {
            if (savedAnprEnabled) {
                deactivateAnprAndDeleteVehicle(it)
            } else {
                deleteVehicle(it)
            }
        }
    }

    /**
     * Deletion waits for a successful deactivation; on failure or Loading the vehicle is kept.
     */
    private fun deactivateAnprAndDeleteVehicle(currentId: VehicleId) {

        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {

            val future = vehicleRepository.deactivateVehicle(currentId.id)

            withContext(Dispatchers.Main) {
                when (future) {
                    is Result.Success -> {
                        deleteVehicle(currentId)
                    }

                    is Result.Failure -> {
                        handleErrorMessage(future.message)
                    }

                    is Result.Loading -> {
                        handleFinishAndNavigate()
                    }
                }
            }
        }
    }

    /**
     * On success logs the deleted event and hides the progress and loading views; the screen is
     * not closed here.
     */
    private fun deleteVehicle(currentId: VehicleId) {

        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {

            val deleteVehicleFuture = vehicleRepository.deleteVehicle(currentId.id)

            withContext(Dispatchers.Main) {
                when (deleteVehicleFuture) {
                    is Result.Success -> {
                        handleDeleteRequest()
                    }

                    is Result.Failure -> {
                        showErrorMessage(deleteVehicleFuture.message)
                    }

                    is Result.Loading -> {
                        view?.showContent()
                    }
                }
            }
        }
    }

    private fun handleDeleteRequest() {
        logDeleted()

        view?.hideProgress()
        view?.hideLoading()
    }

    /**
     * Fetches the whole vehicle list and picks this vehicle by id instead of reading ANPR from the
     * Vehicle already held. Success, failure and Loading all end by showing the plate hint.
     */
    private fun getAnprDataForSavedVehicle(currentId: VehicleId) {
        view?.hideColorPicker()

        CoroutineScope(coroutineDispatcher).launch {
            val future = vehicleRepository.getVehiclesFromApi()
            withContext(Dispatchers.Main) {
                when (future) {
                    is Result.Success -> {
                        selectVehicleById(future.data, currentId)
                    }

                    is Result.Failure -> {
                        handleFetchError(future.message)
                    }

                    is Result.Loading -> {
                        handleNoVehicles()
                    }
                }
            }
        }
    }

    private fun handleFetchError(message: String?) {
        view?.showPlateHint()
        showErrorMessage(message)
    }

    /**
     * Both flags get the server value, so they start equal and toggleAnpr sees no change until the
     * user flips the switch. If the id is absent, both keep their old values (false unless
     * onAnprEnabledChanged ran) and setSaveEnabled is not called.
     */
    private fun selectVehicleById(anprEnabledVehicles: List<Vehicle>, currentId: VehicleId) {
        val vehicle = anprEnabledVehicles.firstOrNull { it.id == currentId }

        vehicle?.let {
            savedAnprEnabled = it.automaticNumberPlateRecognitionActivated
            anprEnabled = it.automaticNumberPlateRecognitionActivated
            showAnprEnabled()
        }

        view?.showPlateHint()
    }

    private fun handleNoVehicles() {
        view?.showPlateHint()
        view?.showContent()
    }

    private fun showVehicleDetails(vehicle: Vehicle) {
        view?.hideProgress()

        view?.showVehicle(vehicle)
    }

    /**
     * Equal flags mean there is nothing to send and the save ends here; otherwise the user's
     * choice picks the request. Example: saved false and chosen true calls activateAnpr, saved
     * true and chosen false calls deactivateAnpr.
     */
    private fun toggleAnpr(currentId: VehicleId) {
        if (savedAnprEnabled != anprEnabled) {
            if (anprEnabled) {
                activateAnpr(currentId)
            } else {
                deactivateAnpr(currentId)
            }
        } else {
            view?.hideProgress()
            view?.showSaveButton()
        }
    }

    /**
     * AddVehicleUseCase is built fresh for each save and receives the registration number, the
     * personalization and anprEnabled; the returned Vehicle is shown on success.
     */
    private fun saveNewVehicle() {
        val newPersonalization = VehiclePersonalization(
            name = vehicleName,
            color = vehicleColor,
            model = vehicleModel
        )

        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {

            val future = AddVehicleUseCase(vehicleRepository).addVehicle(
                registrationNumber,
                newPersonalization,
                anprEnabled
            )

            withContext(Dispatchers.Main) {
                when (future) {
                    is Result.Success -> {
                        showVehicleDetails(future.data)
                    }

                    is Result.Failure -> {
                        showErrorMessage(future.message)
                    }

                    is Result.Loading -> {
                        view?.showContent()
                    }
                }
            }
        }
    }

    /**
     * Draw order for a new vehicle; the details form is opened at the end only when
     * vehicleInformation is missing or has no description.
     */
    private fun showInitialState() {
        showVehicleDetails()
        showRegistrationNumber()
        showVehicleName()
        showVehicleNote()
        showAnprState()
        showVehicleNameField()

        showVehicleColorPicker()
        showVehicleColor()
        showVehicleModelPicker()
        showVehicleModel()

        val vehicleInformation = customizeVehicleData.vehicleInformation
        if (vehicleInformation == null || !vehicleInformation.hasDescription()) {
            showVehicleDetailsForm()
        }
    }

    /**
     * Drawn with a loading state, and the details form always opens; the note is not drawn here,
     * and the ANPR fetch starts after this returns.
     */
    private fun showSavedVehicleState() {
        showVehicleDetails()
        showRegistrationNumber()
        showVehicleName()
        // This is the private showProgress below (loading view plus hidden color picker), not
        // view.showProgress.
        showProgress()
        showAnprState()

        view?.hidePlateHint()
        showVehicleNameField()
        showVehicleDetailsForm()

        showVehicleColorPicker()
        showVehicleColor()
        showVehicleModelPicker()
        showVehicleModel()
    }

    private fun showAnprEnabled() {
        view?.setSaveEnabled(anprEnabled)
    }

    /**
     * showMonth and showYear take the entries index, so they rely on the same order as
     * getVehicleColorAt and getVehicleModelAt.
     */
    private fun showVehicleColor() {
        view?.showMonth(indexOfColor(vehicleColor))
    }

    private fun showVehicleModel() {
        view?.showYear(indexOfModel(vehicleModel))
    }

    private fun showVehicleNote() {
        if (vehicleNote.isNotEmpty()) {
            view?.showFreeText(vehicleNote)
        } else {
            view?.hideStatusText()
        }
    }

    private fun showVehicleNameField() {
        view?.showNameError(vehicleName)
    }

    private fun showVehicleDetails() {
        view?.showFuelOption(vehicleModel, vehicleColor)
    }

    /**
     * Chooses only by vehicleInformation's description; anprEnabled is not read here.
     */
    private fun showAnprState() {
        val vehicleInformation = customizeVehicleData.vehicleInformation
        if (vehicleInformation != null && vehicleInformation.hasDescription()) {
            view?.showSubmitButton()
        } else {
            view?.hidePlateHint()
        }
    }

    private fun showProgress() {
        view?.showLoading()
        view?.hideColorPicker()
    }

    private fun showVehicleColorPicker() {
        view?.showColorOptions(getVehicleColors())
        view?.showDay(indexOfColor(vehicleColor))
    }

    private fun showVehicleModelPicker() {
        view?.showFuelOptions(getVehicleModels())
        view?.showColorIndex(indexOfModel(vehicleModel))
    }

    private fun showVehicleDetailsForm() {
        view?.showKeyboard()
        view?.showEmptyState()
        view?.showPlateVisualizer()
        view?.hideAnprDeactivateButton()
    }

    /**
     * A null activation flag counts as false. Without vehicleInformation the fields keep their
     * defaults, so registrationNumber stays empty and showRegistrationNumber shows the ANPR view;
     * the note comes from colorName and the name from description.
     */
    private fun loadFromState() {
        anprEnabled = customizeVehicleData.activateForAutomaticNumberPlateRecognition ?: false

        customizeVehicleData.vehicleInformation?.let {

            registrationNumber = it.licenseNumber
            vehicleModel = it.vehicleModel
            vehicleColor = it.vehicleColor
            vehicleNote = it.colorName
            vehicleName = it.description
        }
    }

    /**
     * Copies the number and personalization only; vehicleNote and both ANPR flags are left as they
     * are, the flags being set later from the API.
     */
    private fun loadVehicle(vehicle: Vehicle) {
        registrationNumber = vehicle.licenseNumber
        vehicleModel = vehicle.personalization.model
        vehicleName = vehicle.personalization.name
        vehicleColor = vehicle.personalization.color
    }

    /**
     * Each log helper sends exactly one fixed event and has no other effect.
     */
    private fun logColor() {
        analyticsTracker.trackEvent(CustomizeNewColorSelected)
    }

    private fun logEdit() {
        analyticsTracker.trackEvent(CustomizeCustomizeButtonClick)
    }

    private fun logDelete() {
        analyticsTracker.trackEvent(CustomizeDeleteVehicle)
    }

    private fun logForm() {
        analyticsTracker.trackEvent(CustomizeLicenseNumberClick)
    }

    private fun logModel() {
        analyticsTracker.trackEvent(CustomizeNewModelSelected)
    }

    private fun logRemove() {
        analyticsTracker.trackEvent(CustomizeIncorrectMatchClick)
    }

    private fun logActivate() {
        analyticsTracker.trackEvent(CustomizeCustomizeVisualizerClick)
    }

    private fun logStore() {
        analyticsTracker.trackEvent(CustomizeUpdateVehicle)
    }

    private fun logSubmit() {
        analyticsTracker.trackEvent(CustomizeSaveNewVehicle)
    }

    private fun logDeleted() {
        analyticsTracker.trackEvent(CustomizeDeletedVehicle)
    }
}
