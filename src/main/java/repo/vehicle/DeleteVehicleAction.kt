/*
 * Deletes a vehicle on the server using the first stored user's credentials, then removes the
 * local copy. The API outcome becomes the action's Result, with HTTP and network errors passed to
 * handleHttpError and handleNetworkError.
 */
package repo.vehicle

import action.BaseAction
import action.Result
import app.api.Result as ApiResponse
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo
import vehicle.VehicleId
import vehicle.storage.VehicleDbo

internal class DeleteVehicleAction(private val coroutineDispatcher: CoroutineDispatcher, private val debugPreferences: DebugSettings, private val userStorage: Storage<UserDbo, Long>, private val vehicleStorage: Storage<VehicleDbo, Long>, private val httpClient: AuthRepository, private val versionCode: String) : BaseAction<Unit>() {

    suspend fun deleteVehicle(vehicleId: VehicleId): Result<Unit> {
        // Only the first stored user is used; with none, the call fails before any request is
        // made.
        val user = userStorage.getAll().firstOrNull()
                ?: return Result.Failure()

        return when (val result = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, AuthUser(user.username, user.password)).deleteCar(vehicleId.id)) {
            is ApiResponse.Success -> onDeleteVehicleSuccess(vehicleId.id)
            is ApiResponse.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is ApiResponse.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun onDeleteVehicleSuccess(vehicleId: Long): Result<Unit> {
        // This runs only after the server confirms, so a failed request leaves the stored vehicle
        // untouched.
        vehicleStorage.delete(vehicleId)
        return Result.Success(Unit)
    }
}
