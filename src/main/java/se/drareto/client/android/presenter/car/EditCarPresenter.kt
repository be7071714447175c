/*
 * Loads one car by carId, lets the user change its model, color and nickname, and saves or deletes
 * it. onShow fetches the car on the injected dispatcher, then switches to the main thread to fill
 * the view and preselect the car's current model and color. The selection callbacks keep
 * selectedModel and selectedColor, and onSaveCarClick reads both. Delete and save show loading,
 * call the repository off the main thread, and then switch to Main to close the view, show the
 * error or handle the unauthorized case. After onDetach the view reference is null, so later view
 * calls are skipped.
 */
package se.drareto.client.android.presenter.car

import app.events2.AnalyticsTracker
import base.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Car
import model.CarColor2
import model.CarData
import model.CarModel
import repository.CarRepository
import result.ApiResult
import view.GarageView

class EditCarPresenter(
        private var garageView: GarageView?,
        private val carId: Long,
        private val dispatcher: CoroutineDispatcher,
        private val carRepository: CarRepository,
        private val analyticsTracker: AnalyticsTracker) : BasePresenter(garageView, analyticsTracker) {

    /**
     * Must be assigned by showCar or onModelSelected before onSaveCarClick reads it, because
     * reading an unset lateinit property throws.
     */
    private lateinit var selectedModel: CarModel

    private lateinit var selectedColor: CarColor2

    private fun onCarDeleted() {
        analyticsTracker.trackCarDeleted()
        garageView?.hideLoading()
        garageView?.close()
    }

    private fun onCarSaved() {
        garageView?.hideLoading()
        garageView?.close()
    }

    private fun showCar(car: Car) {
        garageView?.showRegistrationNumber(car.registrationNumber)
        val nickname = car.data.nickname
        // An empty nickname leaves the view's nickname field as it was.
        if (nickname.isNotEmpty())
            garageView?.showNickname(nickname)

        // List positions follow enum order, so selectModel and selectColor get ordinals, and the
        // selection callbacks map an index back with values()[index]; for example, index 2 means
        // the third constant.
        garageView?.showModels(CarModel.values().toList())
        garageView?.showColors(CarColor2.values().map { it.displayName })
        selectedModel = car.data.model
        selectedColor = car.data.color
        garageView?.selectModel(selectedModel.ordinal)
        garageView?.selectColor(selectedColor.ordinal)
        garageView?.showColorName(selectedColor.displayName)

        garageView?.showContent()
    }

    fun onDeleteCarClick() {
        garageView?.showLoading()

        CoroutineScope(dispatcher).launch {
            val result = carRepository.deleteCar(carId)
            // The view is only touched on the main thread
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiResult.Success -> onCarDeleted()
                    is ApiResult.Error -> showError(result.error)
                    is ApiResult.Unauthorized -> handleUnauthorized()
                }
            }
        }
    }

    fun onSaveCarClick(nickname: String) {
        garageView?.showLoading()
        CoroutineScope(dispatcher).launch {
            val car = CarData(nickname, selectedColor, selectedModel)
            val result = carRepository.updateCar(carId, car)
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiResult.Success -> onCarSaved()
                    is ApiResult.Error -> showError(result.error)
                    is ApiResult.Unauthorized -> handleUnauthorized()
                }
            }
        }
    }

    override fun onDetach() {
        garageView = null
    }

    override fun onShow() {
        super.onShow()
        CoroutineScope(dispatcher).launch {
            val car = carRepository.getCar(carId)
            // A null car shows nothing, and showContent is never called.
            if (car != null) {
                withContext(Dispatchers.Main) {
                    showCar(car)
                }
            }
        }
    }

    fun onColorSelected(index: Int) {
        // The index must be in 0 until CarColor2.values().size, or the array lookup throws.
        selectedColor = CarColor2.values()[index]
        garageView?.onCarChanged()
        garageView?.selectColor(index)
        garageView?.showColorName(selectedColor.displayName)
    }

    fun onModelSelected(index: Int) {
        selectedModel = CarModel.values()[index]
        garageView?.onCarChanged()
        garageView?.selectModel(index)
    }
}
