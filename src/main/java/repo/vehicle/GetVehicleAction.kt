/*
 * Reads one vehicle from local storage by its id and converts it to the domain model, or returns
 * null when no row exists.
 */
package repo.vehicle

import action.BaseAction
import database.Storage
import vehicle.Vehicle
import vehicle.VehicleId
import vehicle.storage.VehicleDbo

class GetVehicleAction(private val vehicleStorage: Storage<VehicleDbo, Long>) : BaseAction<Vehicle>() {

    suspend fun getVehicle(vehicleId: VehicleId): Vehicle? {
        return vehicleStorage.get(vehicleId.id)?.toVehicle()
    }
}
