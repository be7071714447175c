/*
 * Receives vehicle row taps and footer taps from VehicleListAdapter.
 */
package vehicle.view

import vehicle.Vehicle

interface VehicleListener {
    fun onVehicleSelected(vehicle: Vehicle?)

    fun onAddClick()
}
