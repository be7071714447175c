/*
 * Fetches the user's vehicles from the API and mirrors them into local storage, or reads them back
 * from storage alone. getAllVehiclesFromApi logs in with the first stored user and, on success,
 * onGetVehiclesSuccess replaces the stored rows while keeping each sticker flag set locally. HTTP
 * and network failures go to the handlers inherited from BaseAction.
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
import vehicle.VehicleMapper
import vehicle.storage.VehicleDbo

class GetVehiclesAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<List<Vehicle>>() {

    private suspend fun onGetVehiclesSuccess(carList: List<CarDto>): Result<List<Vehicle>> {
        // The sticker flag is only known locally, so carry it over when replacing the stored vehicles
        val vehiclesWithSticker = vehicleStorage.getAll().filter { it.hasSticker }.map { it.id }
        carList.map { it.toVehicleEntity().copy(hasSticker = it.id in vehiclesWithSticker) }.let {
            // Clearing first drops vehicles the server no longer returns: stored vehicles 1 (with
            // sticker) and 2, plus an API result of 1 and 3, leave 1 with its sticker and 3
            // without.
            vehicleStorage.deleteAll()
            vehicleStorage.saveAll(it)
        }
        // The returned list is built from the DTOs rather than read back from storage.
        val cars = carList.map { it.toVehicleFromDto() }
        return Result.Success(with(VehicleMapper) { cars.sortVehicles() })
    }

    suspend fun getAllVehiclesFomStorage() =
        with(VehicleMapper) { vehicleStorage.getAll().map { it.toVehicle() }.sortVehicles() }.toList()

    suspend fun getAllVehiclesFromApi(): Result<List<Vehicle>> {
        // With no stored user there are no credentials, so it fails without sending a request.
        val user: UserDbo = userStorage.getAll().firstOrNull() ?: return Result.Failure()

        val authenticatedClient =
            httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, AuthUser(user.username, user.password))

        return authenticatedClient.getCars().performRequest(
            onSuccess = { onGetVehiclesSuccess(it) },
            onHttpError = ::handleHttpError,
            onNetworkError = ::handleNetworkError,
        )
    }
}
