/*
 * Requests a probable parking cost from the API and turns the reply into a
 * Result<CostInformation>. Credentials come from the first stored user, if any.
 * httpClient.authenticate combines them with the dispatcher, debug settings and versionCode to
 * produce the ApiService. The request carries either a minute count or a formatted date-time,
 * depending on the session data. Each of the three ApiResult outcomes maps to toCostResult,
 * handleHttpError or handleNetworkError.
 */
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
import parkingzone.FeeZoneId
import app.payment.ext.PaymentAccountId
import se.drareto.client.android.network.response.CostResponse
import shortterm.ParkingSessionData
import user.UserDbo
import vehicle.VehicleId
import zone.ZoneId

class GetProbableCostAction internal constructor(private val coroutineDispatcher: CoroutineDispatcher, private val debugPreferences: DebugSettings, private val userStorage: Storage<UserDbo, Long>, private val httpClient: AuthRepository, private val versionCode: String) : BaseAction<CostInformation>() {
    public suspend fun getProbableCost(parkingZoneId: ZoneId, feeZoneId: FeeZoneId?, parkingSessionData: ParkingSessionData, startTime: Long?, carId: VehicleId?, paymentAccountId: PaymentAccountId?): Result<CostInformation> {
        var authUser: AuthUser?
        val user: UserDbo? = userStorage.getAll().firstOrNull()
        if (user != null) {
            authUser = AuthUser(user.username, user.password)
        } else {
            authUser = null
        }
        // This when is used as an expression with no else branch, so it must cover every ApiResult
        // case. Adding a case without a branch here would stop the code from compiling.
        return when (val result: ApiResult<CostResponse> = requestProbableCost(httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser), parkingZoneId, feeZoneId, parkingSessionData, startTime, carId, paymentAccountId)) {
            is ApiResult.Success -> toCostResult(result.response)
            is ApiResult.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is ApiResult.NetworkError -> handleNetworkError()
        }
    }

    /**
     * A Minutes session sends its minute count as is. A Time session sends its time formatted with
     * DateTimeFormatter.ISO_DATE_TIME. The zone id, startTime and the remaining ids are passed
     * unchanged in both cases.
     */
    private suspend fun requestProbableCost(api: ApiService, parkingZoneId: ZoneId, feeZoneId: FeeZoneId?, parkingSessionData: ParkingSessionData, startTime: Long?, carId: VehicleId?, paymentAccountId: PaymentAccountId?): ApiResult<CostResponse> {
        // Optional ids become null when absent, so the fee zone, car and payment account are sent
        // only if known.
        return when (parkingSessionData) {
            is ParkingSessionData.Minutes -> api.getProbableCost(parkingZoneId.value, feeZoneId?.id, parkingSessionData.minutes, startTime, carId?.id, paymentAccountId?.id)
            is ParkingSessionData.Time -> api.getProbableCost(parkingZoneId.value, feeZoneId?.id, parkingSessionData.time.format(DateTimeFormatter.ISO_DATE_TIME), startTime, carId?.id, paymentAccountId?.id)
        }
    }

    /**
     * The mapping to CostInformation is done by response.toCostDto. This method only wraps that
     * value in Result.Success.
     */
    private fun toCostResult(response: CostResponse): Result<CostInformation> {
        return Result.Success(response.toCostDto())
    }
}
