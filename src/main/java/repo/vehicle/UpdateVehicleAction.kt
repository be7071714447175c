/*
 * Sends a vehicle's new personalization to the API and, when the server answers with the updated
 * car, stores that car and returns it as a Vehicle. Credentials come from the first stored user. A
 * missing user fails before any request, and HTTP or network errors go to the BaseAction handlers.
 */
package repo.vehicle

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import action.BaseAction
import action.Result
import database.Storage
import se.drareto.client.android.network.dto.CarDto
import user.UserDbo
import vehicle.Vehicle
import vehicle.VehicleId
import vehicle.VehiclePersonalization
import vehicle.storage.VehicleDbo

class UpdateVehicleAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<Vehicle>() {

    private suspend fun onUpdateVehicleSuccess(vehicle: CarDto): Result<Vehicle> {
        // toVehicleEntity always sets hasSticker false, so the stored row's flag is kept.
        val entity = vehicle.toVehicleEntity()
        // A vehicle not yet stored gives null here, which compares as false.
        val hasSticker = vehicleStorage.get(entity.id)?.hasSticker == true
        // Only this one row is written; other stored vehicles stay as they are.
        vehicleStorage.save(entity.copy(hasSticker = hasSticker))
        return Result.Success(vehicle.toVehicleFromDto())
    }

    suspend fun updateVehicle(
        id: VehicleId,
        personalization: VehiclePersonalization
    ): Result<Vehicle> {
        val user: UserDbo = userStorage.getAll().firstOrNull() ?: return Result.Failure()

        val authenticatedClient =
            httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, AuthUser(user.username, user.password))

        // The body carries the raw id from the VehicleId plus the personalization as a DTO.
        return authenticatedClient.updateCar(toUpdateCarBody(id.id, personalization)).performRequest(
            onSuccess = { onUpdateVehicleSuccess(it) },
            onHttpError = ::handleHttpError,
            onNetworkError = ::handleNetworkError,
        )
    }
}
