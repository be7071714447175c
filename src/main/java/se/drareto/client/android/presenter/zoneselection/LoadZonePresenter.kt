package se.drareto.client.android.presenter.zoneselection

import errors.BasePresenter
import evcharging.EvChargingZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.ParkingZone
import parkingzone.FeeZoneType
import zone.Zone
import app.parkingzone2.ParkingZoneRepository
import app.parkingzone2.ParkingZoneResult
import zoneselection.view.LoadZoneView

class LoadZonePresenter(
    private var view: LoadZoneView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val zoneId: Long,
    private val zoneRepository: ParkingZoneRepository
) : BasePresenter(view) {

    fun loadZone() = sendGetZone()

    private fun sendGetZone() {
        view?.showLoadingIndicator()

        // A new scope is made on each call and is never cancelled, so the load keeps running after
        // sendCleanup; every view access is null-safe so a late result after cleanup does nothing.
        CoroutineScope(coroutineDispatcher).launch {
            val result = zoneRepository.loadZone(zoneId)

            // The result is handled on the main thread
            withContext(Dispatchers.Main) {
                // Each result branch hides the loading indicator on its own path, so a new result
                // type needs the same step or the spinner stays visible.
                when (result) {
                    is ParkingZoneResult.SuccessResult -> handleEvent(result.data)
                    is ParkingZoneResult.ErrorResult -> handleError(message = result.message)
                    is ParkingZoneResult.UnauthorizedResult -> sendUnauthorized()
                    is ParkingZoneResult.ZoneNotFoundResult -> reset()
                }
            }
        }
    }

    fun reset() {
        view?.hideLoadingIndicator()
        view?.loadingFailed()
    }

    fun onClosed() {
        view?.onClosed()
    }

    override fun sendCleanup() {
        super.sendCleanup()
        // Cleared after the base cleanup so later callbacks find no view.
        this.view = null
    }

    override fun handleError(message: String?) {
        view?.hideLoadingIndicator()
        super.handleError(message)
    }

    override fun sendUnauthorized() {
        view?.hideLoadingIndicator()
        super.sendUnauthorized()
    }

    /**
     * Retrying after authorization repeats the whole load and shows the loading indicator again.
     */
    override fun tryAuthorize() = sendGetZone()

    private fun handleEvent(zone: Zone) {
        view?.hideLoadingIndicator()

        // Zone types other than these two are ignored apart from hiding the indicator.
        if (zone is Zone.ParkingZone) {
            showZoneResult(zone.parkingZone)
        } else if (zone is Zone.EvChargingZone) {
            showEvChargingZone(zone.evChargingZone)
        }
    }

    private fun showZoneResult(parkingZone: ParkingZone) {
        when (val zoneState = parkingZone.feeZoneType) {
            is FeeZoneType.NonPayable -> view?.showNonPayableZoneDialog(parkingZone)
            is FeeZoneType.PayableWithSession -> view?.setEnforcementArea(parkingZone, zoneState.hasActiveParkingSession)
            is FeeZoneType.Payable -> view?.setEnforcementArea(parkingZone, hasActiveParkingSession = null)
        }
    }

    private fun showEvChargingZone(evChargingZone: EvChargingZone) {
        view?.showEvChargePlacesDialog(evChargingZone)
    }
}
