/*
 * Serializable stored vehicle with its id, plate, personalization and flags; no field has a
 * default, so each must be present when decoding.
 */
package vehicle

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.vehicle.Vehicle")
data class Vehicle(
    val id: VehicleId,
    val licenseNumber: String,
    val personalization: VehiclePersonalization,
    val automaticNumberPlateRecognitionActivated: Boolean,
    val hasSticker: Boolean
)
