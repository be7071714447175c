/*
 * Records the vehicle picked in the overlay, then either warns that the zone's required sticker is
 * missing or applies the vehicle.
 */
package se.drareto.client.android.presenter.zoneselection

import vehicle.Vehicle

internal fun ParkingZoneDetailsShortTermPresenter.vehicleSelectedCoroutine(vehicle: Vehicle?) {
    // The vehicle is stored even when null, but a null vehicle triggers nothing else.
    overlayVehicle = vehicle
    val zone = parkingZone
    if (vehicle != null) {
        if (zone.stickerRequired && !vehicle.hasSticker) {
            view?.showStickerMissing(vehicle)
        } else {
            updateVehicle(vehicle)
        }
    }
}
