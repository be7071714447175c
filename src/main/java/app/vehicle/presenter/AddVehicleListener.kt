/*
 * Callback through which a newly added Vehicle reaches its listener.
 */
package app.vehicle.presenter

import vehicle.Vehicle

interface AddVehicleListener {

  fun onVehicleAdded(it: Vehicle)
}
