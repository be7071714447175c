/*
 * Turns vehicle information from the API into the app model: null text fields become empty
 * strings, and model and colour are resolved through VehicleMapper.
 */
package repo.vehicle

import se.drareto.client.android.network.dto.VehicleInformationDto
import vehicle.VehicleInformation
import vehicle.VehicleMapper

fun VehicleInformationDto.toVehicleInformation() = VehicleInformation(
    licenseNumber = licenseNbr ?: "",
    vehicleModel = VehicleMapper.modelFromIndex(modelId),
    description = description ?: "",
    vehicleColor = VehicleMapper.colorFromString(color),
    colorName = colorName ?: ""
)
