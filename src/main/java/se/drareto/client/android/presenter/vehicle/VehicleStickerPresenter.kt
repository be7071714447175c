/*
 * Loads the vehicle for vehicleKey off the main thread when the screen is shown and displays its
 * license number as the sticker number; saving a sticker calls the repository and then hides the
 * sticker. Repository work runs on the injected dispatcher and view updates run on
 * Dispatchers.Main. Once detachView clears the view, results that arrive later are dropped.
 */
package se.drareto.client.android.presenter.vehicle

import app.vehicle.presenter.VehicleStickerScreen
import errors.BasePresenter
import app.events2.AnalyticsTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repo.vehicle.VehicleRepository

class VehicleStickerPresenter(
    view: VehicleStickerScreen,
    private val dispatcher: CoroutineDispatcher,
    private val vehicleKey: Long,
    private val vehicleRepository: VehicleRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private var view: VehicleStickerScreen? = view

    override fun detachView() {
        super.detachView()
        this.view = null
    }

    override fun onShow() {
        super.onShow()

        CoroutineScope(dispatcher).launch {
            val vehicle = vehicleRepository.getVehicle(vehicleKey)
            withContext(Dispatchers.Main) {
                // If the repository finds no vehicle, the screen is left unchanged.
                if (vehicle != null) {
                    view?.showStickerNumber(vehicle.licenseNumber)
                }
            }
        }
    }

    /**
     * Uses the vehicleId passed in here, not the vehicleKey given at construction.
     */
    fun onSaveStickerToVehicle(vehicleId: Long) {
        CoroutineScope(dispatcher).launch {
            vehicleRepository.addSticker(vehicleId)
            withContext(Dispatchers.Main) {
                view?.hideSticker()
            }
        }
    }
}
