/*
 * Serializable holder of vehicle details, the plate recognition choice and a saved vehicle; every
 * field is nullable and defaults to null.
 */
package vehicle

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.vehicle.CustomizeVehicleData")
data class CustomizeVehicleData(
    val vehicleInformation: VehicleInformation? = null,
    val activateForAutomaticNumberPlateRecognition: Boolean? = null,
    val savedVehicle: Vehicle? = null
)
