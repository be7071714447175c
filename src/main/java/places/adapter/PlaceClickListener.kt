/*
 * Receives taps from search rows: a parking zone or a city.
 */
package places.adapter

import parkingzone.ParkingZone
import parkingzone.City

interface PlaceClickListener {
    fun onParkingZoneSelected(parkingZone: ParkingZone)

    fun onPlaceSelected(place: City)
}
