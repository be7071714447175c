package cyrato

import action.BaseAction
import action.Result
import app.api.ApiService
import app.api.Result as ApiResult
import app.api.AuthRepository
import app.api.AuthUser
import app.cost.CostInformation
import database.Storage
import app.debugsettings2.DebugSettings
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import zone.Zone
import app.payment.ext.PaymentAccountId
import se.drareto.client.android.network.response.CostResponse
import shortterm.ParkingSessionData
import user.UserDbo
import vehicle.VehicleId
import zone.ZoneId

class GetProbableCostAction internal constructor(private val coroutineDispatcher: CoroutineDispatcher, private val debugPreferences: DebugSettings, private val userStorage: Storage<UserDbo, Long>, private val httpClient: AuthRepository, private val versionCode: String) : BaseAction<CostInformation>() {
    /**
     * Requests the expected cost from the server and maps each ApiResult case to a Result.
     */
    public suspend fun getProbableCost(activeZoneId: ZoneId, applicableZone: Zone?, parkingSessionData: ParkingSessionData, parkingId: Long?, parkingMeterId: VehicleId?, paymentAccountId: PaymentAccountId?): Result<CostInformation> {
        var authUser: AuthUser?
        val user: UserDbo? = userStorage.getAll().firstOrNull()
        if (user != null) {
            authUser = AuthUser(user.username, user.password)
        } else {
            authUser = null
        }
        // The when must cover every ApiResult subtype to be exhaustive; a new subtype needs its
        // own branch here.
        return when (val result: ApiResult<CostResponse> = requestProbableCost(httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser), activeZoneId, applicableZone, parkingSessionData, parkingId, parkingMeterId, paymentAccountId)) {
            is ApiResult.Success -> toCostResult(result.response)
            is ApiResult.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is ApiResult.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun requestProbableCost(api: ApiService, activeZoneId: ZoneId, applicableZone: Zone?, parkingSessionData: ParkingSessionData, parkingId: Long?, parkingMeterId: VehicleId?, paymentAccountId: PaymentAccountId?): ApiResult<CostResponse> {
        // Optional ids become null when absent, so the zone, meter and payment account are sent
        // only if known.
        return api.getProbableCost(activeZoneId.value, if ((applicableZone != null)) applicableZone.id else null, when (parkingSessionData) {
            is ParkingSessionData.Minutes -> parkingSessionData.minutes
            is ParkingSessionData.Time -> parkingSessionData.time.format(DateTimeFormatter.ISO_DATE_TIME)
        }, parkingId, if ((parkingMeterId != null)) parkingMeterId.id else null, if ((paymentAccountId != null)) paymentAccountId.id else null)
    }

    private fun toCostResult(response: CostResponse): Result<CostInformation> {
        return Result.Success(response.toCostDto())
    }
}
