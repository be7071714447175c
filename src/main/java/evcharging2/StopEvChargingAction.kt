/*
 * Stops a charging session remotely. It takes the first stored user, authenticates with that
 * user's credentials, then calls the stop endpoint. On success it deletes the local session record
 * and returns the mapped session. HTTP and network errors are passed to the base class handlers.
 */
package evcharging2

import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result as ApiResult
import action.BaseAction
import action.Result
import app.debugsettings2.DebugSettings
import app.priravan.PriraVanDbo
import database.Storage
import evcharging.PriraVanId
import evcharging.PriraVan
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.PriraVanDto
import user.UserDbo

class StopEvChargingAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
): BaseAction<PriraVan>() {

    suspend fun stopEvCharging(id: PriraVanId): Result<PriraVan> {
        // Only the first stored user is used. With no stored user, the action fails before any
        // network call.
        val user = userStorage.getAll().firstOrNull()
            ?: return Result.Failure()
        val draretoApi = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            AuthUser(user.username, user.password),
        )

        return when (val result = draretoApi.stopEvCharging(id.id)) {
            is ApiResult.Success -> onStopEvChargingSuccess(result.response)
            is ApiResult.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is ApiResult.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun deletePriraVan(priraVanDto: PriraVanDto) {
        priraVanStorage.delete(priraVanDto.id)
    }

    /**
     * The local record is deleted before mapping. It is keyed by the id in the server's response,
     * not the requested id.
     */
    private suspend fun onStopEvChargingSuccess(priraVan: PriraVanDto): Result<PriraVan> {
        deletePriraVan(priraVan)
        return Result.Success(EvChargeMappers.sessionFromDto(priraVan))
    }
}
