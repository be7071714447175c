/*
 * Callbacks from a zone list: taps on a parking or EV zone, and requests to close.
 */
package places.adapter

import evcharging.EvChargingZone
import parkingzone.ParkingZone

interface ZoneSelectionListener {
    fun onParkingZoneClicked(zone: ParkingZone, position: Int)
    fun onEvZoneClicked(zone: EvChargingZone, position: Int)
    fun onCloseRequested()
}
