/*
 * Applies a parking-zone refresh result to either presenter: a Success hands its zone data on, and
 * any other result goes to a fallback path.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import app.parkingzone2.ParkingZoneResult
import zone.Zone

internal class RefreshParkingZoneInfoCoroutine(
    private val result: ParkingZoneResult<Zone>,
    private val presenter: ParkingZoneDetailsLongTermPresenter
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (result) {
            is ParkingZoneResult.Success -> presenter.updateParkingZone(result.data)
            else -> presenter.showParkingZoneError()
        }
    }
}

/**
 * In the short-term variant, a non-Success result shows the no-visits layout instead of a zone
 * error.
 */
internal fun ParkingZoneDetailsShortTermPresenter.refreshParkingZoneInfoCoroutine(result: ParkingZoneResult<Zone>) {
    when (result) {
        is ParkingZoneResult.Success<Zone> -> onParkingZoneRefreshed(result.data)
        else -> showNoVisitsLayout()
    }
}
