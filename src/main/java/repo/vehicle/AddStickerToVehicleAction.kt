/*
 * Sets the local sticker flag on a stored vehicle, leaving its other fields as they were.
 */
package repo.vehicle

import database.Storage
import vehicle.VehicleId
import vehicle.storage.VehicleDbo

class AddStickerToVehicleAction(
    private val vehicleStorage: Storage<VehicleDbo, Long>,
) {
    suspend fun addSticker(vehicleId: VehicleId) {
        // An unknown id is ignored silently: no row is created and no error is returned to the
        // caller.
        val vehicle = vehicleStorage.get(vehicleId.id) ?: return
        vehicleStorage.update(vehicle.copy(hasSticker = true))
    }
}
