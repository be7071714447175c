/*
 * Declares three callbacks, one each for a favorite, charging-state and parking-zone change, each
 * passed the changed object.
 */
package app.parking.list

import evcharging.PriraVan
import app.longterm.model.SylaTro
import shortterm.CyraTo

interface ParkingViewListener {
    fun onFavoriteChanged(cyraTo: CyraTo)

    fun onChargingStateChanged(priraVan: PriraVan)

    fun onParkingZoneChanged(sylaTro: SylaTro)
}
