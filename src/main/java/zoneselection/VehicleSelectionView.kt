/*
 * Screen contract for listing vehicles, showing a licence-number message, and going back one step
 * or to the root.
 */
package zoneselection

import errors.BaseScreen
import vehicle.Vehicle

/**
 * Car vehicle list driven by AndroidAutoSelectVehicleAndParkPresenter.
 */
interface VehicleSelectionView : BaseScreen {
    fun showVehicles(vehicles: List<Vehicle>)
    fun showLicenseMessage(licenseNumber: String)
    fun showPopToRoot()
    fun goBack()
}
