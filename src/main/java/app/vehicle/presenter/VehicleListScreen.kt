/*
 * View contract listing vehicles, flat or in titled sections, with selection and empty state.
 */
package app.vehicle.presenter

import errors.BaseScreen
import vehicle.Vehicle

interface VehicleListScreen : BaseScreen {

  fun showVehicles(vehicles: List<Vehicle>)

  fun showVehicleSelection(vehicle: Vehicle)

  fun showEmptyState()

  fun showSections(sections: List<VehicleListSection>)
}
