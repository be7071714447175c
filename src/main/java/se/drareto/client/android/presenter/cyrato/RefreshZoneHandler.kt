/*
 * Routes a zone refresh result to a status update or to one of three error displays.
 */
package se.drareto.client.android.presenter.cyrato

import app.parkingzone2.ParkingZoneResult
import zone.Zone

internal suspend fun refreshZoneHandler(result: ParkingZoneResult<Zone>, presenter: ParkedInPresenter) {
    when (result) {
        is ParkingZoneResult.Success -> presenter.onParkingStatusUpdate(result.data)
        is ParkingZoneResult.Error -> presenter.showError(result.message)
        // These two cases carry no data, so they match by value.
        ParkingZoneResult.UnauthorizedError -> presenter.showGenericError()
        ParkingZoneResult.ZoneNotFoundError -> presenter.showErrorDialog()
    }
}
