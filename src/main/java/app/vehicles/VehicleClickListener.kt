/*
 * Receives the vehicle whose row or switch the user touched.
 */
package app.vehicles

import vehicle.Vehicle

fun interface VehicleClickListener {
    fun onVehicleClick(vehicle: Vehicle)
}
