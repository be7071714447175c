/*
 * Converts vehicles between the API DTOs, the stored VehicleDbo rows, the app's Vehicle model and
 * the add and update request bodies. Stored rows and DTOs keep colour as a string and model as an
 * Int, which VehicleMapper turns into VehicleColor and VehicleModel.
 */
package repo.vehicle

import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.CarPersonalizationDto
import se.drareto.client.android.network.request.AddCarBody
import se.drareto.client.android.network.request.UpdateCarBody
import vehicle.Vehicle
import vehicle.VehicleColor
import vehicle.VehicleId
import vehicle.VehicleMapper
import vehicle.VehicleModel
import vehicle.VehiclePersonalization
import vehicle.storage.VehicleDbo

private fun String?.toColor(): VehicleColor = VehicleMapper.colorFromString(this)

private fun Int?.toModel(): VehicleModel = VehicleMapper.modelFromIndex(this)

fun VehicleDbo.toVehicle() = Vehicle(
    id = VehicleId(id),
    licenseNumber = licenseNbr,
    personalization = VehiclePersonalization(
        name = nickname,
        color = color.toColor(),
        model = model.toModel()
    ),
    automaticNumberPlateRecognitionActivated = false,
    hasSticker = hasSticker
)

fun CarDto.toVehicleEntity() = VehicleDbo(
    id = id,
    licenseNbr = licenseNbr,
    hasSticker = false,
    nickname = carPersonalization?.name ?: "",
    color = carPersonalization?.color,
    model = carPersonalization?.modelId)

fun CarDto.toVehicleFromDto() = Vehicle(
    id = VehicleId(id),
    licenseNumber = licenseNbr,
    automaticNumberPlateRecognitionActivated = automaticNumberPlateRecognitionActivated ?: false,
    personalization = VehiclePersonalization(
        name = carPersonalization?.name ?: "",
        color = carPersonalization?.color.toColor(),
        model = carPersonalization?.modelId.toModel()
    ),
    hasSticker = false
)

fun createAddCarBody(licenseNumber: String, personalization: VehiclePersonalization) =
    AddCarBody(licenseNumber, personalization.toCarPersonalizationDto())

fun VehiclePersonalization.toCarPersonalizationDto() =
    CarPersonalizationDto(name, color.hexCode, model.ordinal)

fun toUpdateCarBody(id: Long, personalization: VehiclePersonalization) =
    UpdateCarBody(id, personalization.toCarPersonalizationDto())
