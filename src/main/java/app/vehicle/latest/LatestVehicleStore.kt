/*
 * Contract to remember, read and clear the most recently used vehicle.
 */
package app.vehicle.latest

import vehicle.VehicleId

interface LatestVehicleStore {

  fun hasLatestVehicle(): Boolean

  fun clearLatestVehicle()

  fun getLatestVehicle(): VehicleId?

  fun setLatestVehicleId(vehicleId: Long)
}
