/*
 * Looks up vehicle details by license number and color through an API call authenticated with the
 * first stored user's credentials. A successful response DTO is converted to VehicleInformation
 * and wrapped in Result.Success, and HTTP and network errors go to handleHttpError and
 * handleNetworkError. Nothing is read from or written to vehicle storage.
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
import se.drareto.client.android.network.dto.VehicleInformationDto
import user.UserDbo
import vehicle.VehicleInformation

internal class GetVehicleInformationAction(private val coroutineDispatcher: CoroutineDispatcher, private val debugPreferences: DebugSettings, private val userStorage: Storage<UserDbo, Long>, private val httpClient: AuthRepository, private val versionCode: String) : BaseAction<VehicleInformation>() {

    private fun mapVehicleInformation(vehicleInformationDto: VehicleInformationDto): Result<VehicleInformation> = Result.Success(vehicleInformationDto.toVehicleInformation())

    suspend fun getVehicleInformation(licenseNumber: String, vehicleColor: String): Result<VehicleInformation> {
        // With no stored user this fails at once, before any request is sent.
        val user = userStorage.getAll().firstOrNull()
                ?: return Result.Failure()

        val result = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, AuthUser(user.username, user.password)).getVehicleInformation(licenseNumber, vehicleColor)

        return when (result) {
            is ApiResponse.Success -> mapVehicleInformation(result.response)
            is ApiResponse.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is ApiResponse.NetworkError -> handleNetworkError()
        }
    }
}
