/*
 * View contract to show one vehicle or an empty state, and to end loading.
 */
package app.vehicle.presenter

import errors.BaseScreen
import vehicle.Vehicle

interface VehiclesScreen : BaseScreen {

  fun showEmptyState()

  fun hideLoading()

  fun showVehicle(vehicle: Vehicle)
}
