/*
 * Asks the server to turn on automatic number plate recognition for one vehicle, using the
 * username and password of the first stored user. The server's answer becomes the app's own
 * Result: a success maps to Success(Unit), while HTTP and network errors go to the handlers
 * inherited from BaseAction.
 */
package repo.vehicle

import action.BaseAction
import action.Result
import app.api.Result as ApiResult
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo
import vehicle.VehicleId

class ActivateVehicleForAutomaticNumberPlateRecognitionAction(
    private val dispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<Unit>() {

    suspend fun activateVehicleForAutomaticNumberPlateRecognition(vehicleId: VehicleId): Result<Unit> {
        // With no stored user there are no credentials, so the action fails at once and never
        // contacts the server.
        val user = userStorage.all().firstOrNull() ?: return Result.Failure()
        val authUser = user.run { AuthUser(username, password) }

        return httpClient.authenticate(dispatcher, debugPreferences, versionCode, authUser)
            .activateCarForAutomaticNumberPlateRecognition(vehicleId.id)
            .run {
                when (this) {
                    is ApiResult.Success -> Result.Success(Unit)
                    is ApiResult.HttpError -> handleHttpError(httpStatusCode, error)
                    is ApiResult.NetworkError -> handleNetworkError()
                }
            }
    }
}
