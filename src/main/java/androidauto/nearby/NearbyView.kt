/*
 * Screen callbacks for showing loading, nearby parking zones, or a location-required prompt.
 */
package androidauto.nearby

import errors.BaseScreen
import parkingzone.ParkingZone

interface NearbyView : BaseScreen {
    fun showLoading()
    fun showNearbyParkings(parkingZones: List<ParkingZone>)
    fun showLocationRequired()
}
