/*
 * Receives vehicle-list navigation: a chosen vehicle, an empty list, or an add request.
 */
package vehiclelist

import vehicle.Vehicle

interface VehicleListNavigator {
    fun onVehicleSelected(vehicle: Vehicle)
    fun onVehicleListEmpty()
    fun onAddVehicleClicked()
}
