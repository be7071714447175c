/*
 * Receives a selection as a nullable Vehicle or as a raw id.
 */
package app.vehicle.presenter

import vehicle.Vehicle

interface VehicleSelectionListener {

  fun onVehicleSelected(vehicle: Vehicle?)

  fun onVehicleIdSelected(vehicleId: Long)
}
