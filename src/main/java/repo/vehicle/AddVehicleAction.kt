/*
 * Registers a new vehicle with the server and, on success, mirrors it locally. addVehicle signs in
 * as the first stored user and sends a body built from the plate and personalization. On success,
 * the returned CarDto is inserted into vehicle storage, its id is saved as the latest vehicle, and
 * the mapped Vehicle is returned. HTTP and network failures go to BaseAction's handlers and leave
 * local state untouched.
 */
package repo.vehicle

import action.BaseAction
import action.Result
import app.api.Result as ApiResult
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.vehicle.latest.LatestVehicleStore
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.CarDto
import user.UserDbo
import vehicle.Vehicle
import vehicle.VehicleId
import vehicle.VehiclePersonalization
import vehicle.storage.VehicleDbo

class AddVehicleAction(
    private val dispatcher: CoroutineDispatcher,
    private val vehiclePreferences: LatestVehicleStore,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<Vehicle>() {

    /**
     * Both local writes finish before the result is returned, so a caller that sees Success can
     * read the new vehicle back from storage.
     */
    private suspend fun onAddVehicleSuccess(dto: CarDto): Result<Vehicle> {
        storeVehicle(dto)
        saveSelectedVehicle(dto)
        return Result.Success(dto.toVehicleFromDto())
    }

    private fun saveSelectedVehicle(dto: CarDto) {
        vehiclePreferences.setLatestVehicleId(VehicleId(dto.id).id)
    }

    private suspend fun storeVehicle(dto: CarDto) {
        vehicleStorage.insert(dto.toVehicleEntity())
    }

    suspend fun addVehicle(
        licenseNumber: String,
        personalization: VehiclePersonalization,
    ): Result<Vehicle> {
        // If no user is stored, the call fails before any request is made.
        val user = userStorage.all().firstOrNull() ?: return Result.Failure()
        val authUser = AuthUser(user.username, user.password)

        return httpClient.authenticate(dispatcher, debugPreferences, versionCode, authUser)
            .addCar(createAddCarBody(licenseNumber, personalization))
            .run {
                when (this) {
                    is ApiResult.Success -> onAddVehicleSuccess(response)
                    is ApiResult.HttpError -> handleHttpError(httpStatusCode, error)
                    is ApiResult.NetworkError -> handleNetworkError()
                }
            }
    }
}
