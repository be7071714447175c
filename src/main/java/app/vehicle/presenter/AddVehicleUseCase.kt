/*
 * Adds a vehicle through the repository and activates ANPR for it when that was requested and the
 * add succeeded.
 */
package app.vehicle.presenter

import action.Result
import repo.vehicle.VehicleRepository
import vehicle.Vehicle
import vehicle.VehiclePersonalization

class AddVehicleUseCase(private val vehicleRepository: VehicleRepository) {

  /**
   * A successful activation returns the added vehicle itself; a failure keeps only the activation
   * error.
   */
  private suspend fun activateVehicleForAutomaticNumberPlateRecognition(vehicle: Vehicle): Result<Vehicle> = when (val activationResult = vehicleRepository.activateVehicle(vehicle.id.id)) {
    is Result.Success -> Result.Success(vehicle)
    is Result.Failure -> Result.Failure(activationResult.error)
    is Result.Loading -> Result.Loading()
  }

  suspend fun addVehicle(
    name: String,
    vehiclePersonalization: VehiclePersonalization,
    anprEnabled: Boolean
  ): Result<Vehicle> {
    val addVehicleResult = vehicleRepository.addVehicle(name, vehiclePersonalization)
    // Activation is skipped unless the add succeeded, so an add Failure or Loading is returned as
    // is.
    return if (anprEnabled && addVehicleResult is Result.Success) {
      activateVehicleForAutomaticNumberPlateRecognition(addVehicleResult.data)
    } else {
      addVehicleResult
    }
  }
}
