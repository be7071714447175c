/*
 * Gathers car details from the view, checks the license number, and builds CarData from the
 * nickname and the current color and model choices. It runs AddCarUseCase on the injected
 * dispatcher and handles the result on the main thread. onResume gives the view option lists built
 * from the enum values. setCarType and setSortOrder turn the positions the view reports back into
 * the enum entries that later addCar calls send.
 */
package se.drareto.client.android.presenter.car

import presentation.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import addcar.AddCarUseCase
import addcar.AddCarView
import app.events2.AnalyticsTracker
import car.CarColor
import car.CarModel
import car.CarData
import cars.CarRepository
import results.RequestResult

class AddCarPresenter(
    private var view: AddCarView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val carRepository: CarRepository,
    analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    private lateinit var licenseNumberToAdd: String
    private var nickname: String? = null
    private var makePrimary = false
    /**
     * Holds the CarModel picked through setSortOrder, starting at CarModel.Default. It is sent as
     * carModel.
     */
    private var sortOrder = CarModel.Default
    /**
     * Holds the CarColor picked through setCarType. It is sent as carColor.
     */
    private var carType = CarColor.default()

    /**
     * Add car details passed in from view
     *
     * @param licenseNumber Mandatory license number of car to add
     * @param nickname Optional "car name"
     * @param makePrimary True if this car should be primary
     */
    fun addCar(
        licenseNumber: String?,
        nickname: String?,
        makePrimary: Boolean,
    ) {
        // A null or empty license number gives the empty-license error. A null nickname is sent as
        // "" in CarData.
        if (licenseNumber != null && licenseNumber.isNotEmpty()) {
            // These inputs are stored so retry can send the license, nickname and primary flag
            // again. Color and model are read from the fields when retry runs, so a choice changed
            // in between is the one used.
            licenseNumberToAdd = licenseNumber
            this.nickname = nickname
            this.makePrimary = makePrimary
            val carData =
                CarData(
                    name = nickname ?: "",
                    carColor = carType,
                    carModel = sortOrder,
                )
            view?.showProgress()
            CoroutineScope(coroutineDispatcher).launch {
                // A new use case is built for each request, around the shared carRepository.
                val result = AddCarUseCase(carRepository).addCar(
                    licenseNumber,
                    carData,
                    makePrimary,
                )
                return@launch withContext(Dispatchers.Main) {
                    when (result) {
                        is RequestResult.Success -> reportCarAdded()
                        is RequestResult.Error -> handleError(result.error)
                        is RequestResult.Failure -> handleFailure()
                    }
                }
            }
        } else {
            view?.showEmptyLicenseError()
        }
    }

    /**
     * Car was added successfully
     */
    private fun reportCarAdded() {
        view?.hideProgress()
        view?.finishAddCar()
    }

    override fun detach() {
        view = null
    }

    override fun retry() {
        // Needs an earlier accepted addCar call; otherwise reading licenseNumberToAdd throws
        // because it was never set.
        addCar(licenseNumberToAdd, nickname, makePrimary)
    }

    override fun onResume() {
        super.onResume()
        view?.showLoading()
        // Both lists follow enum declaration order, so list position n matches values()[n] in
        // setCarType and setSortOrder.
        view?.setCarModels(CarModel.values().toList())
        view?.setCarColors(CarColor.values().map { carTypeEnum: CarColor -> carTypeEnum.label })
    }

    fun openScanner() {
        view?.openScanner()
    }

    fun setCarType(position: Int) {
        // The position must be between 0 and CarColor.values().size minus one, or the array access
        // throws. For example, position 0 picks the first declared color, whose label then goes
        // back to the view.
        carType = CarColor.values()[position]
        view?.onOptionSelected()
        view?.setSelectedCarType(position)
        view?.setCarTypeLabel(carType.label)
    }

    fun setSortOrder(position: Int) {
        // The same index rule applies with CarModel.values(); for example, position 1 picks the
        // second declared model.
        sortOrder = CarModel.values()[position]
        view?.onOptionSelected()
        view?.setSelectedSortOrder(position)
    }

    fun onHelpClick() {
        view?.showHelp()
    }
}
