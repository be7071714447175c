/*
 * Serializable record holding a vehicle's license number, model, description, colour and colour
 * name.
 */
package vehicle

import kotlinx.serialization.Serializable

@Serializable
data class VehicleInformation(
  val licenseNumber: String,
  val vehicleModel: VehicleModel,
  val description: String,
  val vehicleColor: VehicleColor,
  val colorName: String
)
