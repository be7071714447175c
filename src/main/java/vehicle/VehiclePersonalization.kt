/*
 * Serializable value grouping a name with a vehicle colour and model.
 */
package vehicle

import kotlinx.serialization.Serializable

@Serializable
data class VehiclePersonalization(
  val name: String,
  val color: VehicleColor,
  val model: VehicleModel,
)
