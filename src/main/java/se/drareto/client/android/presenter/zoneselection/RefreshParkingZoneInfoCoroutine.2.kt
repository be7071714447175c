package se.drareto.client.android.presenter.zoneselection

import zone.Zone
import app.parkingzone2.ParkingZoneResult

internal fun ParkingZoneDetailsShortTermPresenter.refreshParkingZoneInfoCoroutine(result: ParkingZoneResult<Zone>) {
    // Any result other than success, including errors, shows the no-visits layout.
    when (result) {
        is ParkingZoneResult.SuccessResult<Zone> -> onZoneReceived(result.data)
        else -> showNoVisitsLayout()
    }
}
