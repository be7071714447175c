/*
 * Loads one zone by its id from the repository on the injected dispatcher, then passes the result
 * to the view on the main thread. Both loadZone and tryAuthorize start the same request. That
 * request shows a loading indicator first, and every result branch hides it again. A successful
 * result goes either to a parking-zone screen chosen by fee type or to an EV charging zone. The
 * view is cleared in onDestroy, so results that arrive later reach no view.
 */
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

        // Each call builds a fresh scope on the injected dispatcher, so the repository call runs
        // away from the caller's thread.
        CoroutineScope(coroutineDispatcher).launch {
            val result = zoneRepository.getParkingZone(zoneId)

            // The result is handled on the main thread
            withContext(Dispatchers.Main) {
                // A not-found result goes to reset, so the view gets loadingFailed and no error
                // message.
                when (result) {
                    is ParkingZoneResult.Success -> handleEvent(result.data)
                    is ParkingZoneResult.Error -> handleError(message = result.message)
                    is ParkingZoneResult.UnauthorizedError -> sendUnauthorized()
                    is ParkingZoneResult.ZoneNotFoundError -> reset()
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

    override fun onDestroy() {
        super.onDestroy()
        // With the view nulled, a coroutine that finishes later falls through the safe calls.
        this.view = null
    }

    fun handleError(message: String?) {
        view?.hideLoadingIndicator()
        showErrorMessage(message)
    }

    fun sendUnauthorized() {
        view?.hideLoadingIndicator()
        view?.showLoginRequiredDialog()
    }

    /**
     * Repeats the whole request, loading indicator included.
     */
    fun tryAuthorize() = sendGetZone()

    private fun handleEvent(zone: Zone) {
        view?.hideLoadingIndicator()

        // Any other zone kind only hides the indicator.
        if (zone is Zone.ParkingZone) {
            showZoneResult(zone.parkingZone)
        } else if (zone is Zone.EvChargingZone) {
            showEvChargingZone(zone.evChargingZone)
        }
    }

    private fun showZoneResult(parkingZone: ParkingZone) {
        // A NoFeeZone opens with a null fee zone, and a choice type is passed to the view for
        // selection instead of being opened.
        when (val zoneState = parkingZone.feeZoneType) {
            is FeeZoneType.NoFeeZone -> view?.onOpenFeeZone(parkingZone, null)
            is FeeZoneType.RegularFeeZone -> view?.onOpenFeeZone(parkingZone, zoneState.feeZone)
            is FeeZoneType.FeeZoneChoiceType -> view?.onZoneSelected(parkingZone)
        }
    }

    private fun showEvChargingZone(evChargingZone: EvChargingZone) {
        view?.onEvChargingZoneSelected(evChargingZone)
    }
}
