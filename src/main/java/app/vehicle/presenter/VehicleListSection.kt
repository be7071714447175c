/*
 * Pairs a header title with the vehicles listed under it.
 */
package app.vehicle.presenter

import vehicle.Vehicle

data class VehicleListSection(
  val title: String,
  val vehicles: List<Vehicle>
)
