/*
 * Contract for a view that displays a list of vehicles.
 */
package anpr

import errors.BaseScreen
import vehicle.Vehicle

interface AutomaticNumberPlateRecognitionScreen : BaseScreen {
    fun showVehicles(vehicles: List<Vehicle>)
}
