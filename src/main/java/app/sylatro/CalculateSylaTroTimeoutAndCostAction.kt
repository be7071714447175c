/*
 * Asks the server for the timeout and cost of a long-term parking, given the zones, an optional
 * vehicle, the chosen fees and optional payment and discount choices, and returns the answer as a
 * Result. The first stored user, if there is one, supplies the credentials for the authenticated
 * client. The client's reply is then sorted: a success is converted to a cost calculation, and
 * HTTP or network failures go to the handlers inherited from BaseAction.
 */
package app.sylatro

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import action.BaseAction
import action.Result
import database.Storage
import app.longterm.model.SylaTroFee
import app.longterm.model.SylaTroTimeoutAndCost
import se.drareto.client.android.network.request.CalculateSylaTroTimeoutAndCostBody
import se.drareto.client.android.network.response.CalculateSylaTroTimeoutAndCostResponse
import user.UserDbo
import vehicle.VehicleId

/**
 * Asks the server for a long-term parking ticket's timeout and cost, and wraps the answer as a
 * SylaTroTimeoutAndCost.
 */
class CalculateSylaTroTimeoutAndCostAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<SylaTroTimeoutAndCost>() {

    /**
     * A null carId, paymentAccountId or approvedDiscountId goes into the body as null.
     */
    suspend fun calculateSylaTroTimeoutAndCost(parkingZoneId: Long, zoneId: Long, carId: VehicleId?, sylaTroFees: List<SylaTroFee>, paymentAccountId: String?, approvedDiscountId: String?): Result<SylaTroTimeoutAndCost> {
        // Only the first stored user counts. With no stored user, authUser is null and the request
        // is still sent instead of failing early.
        val user = userStorage.getAll().firstOrNull()
        val authUser = user?.let { AuthUser(username = user.username, password = user.password) }

        // Fees are converted one by one in list order, and zoneId is sent under the name
        // feeZoneId. The when covers the three kinds of client result: success, an HTTP status
        // with its error, and a network failure.
        return when(val response = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser).calculateSylaTroTimeoutAndCost(
            CalculateSylaTroTimeoutAndCostBody(
                parkingZoneId = parkingZoneId,
                feeZoneId = zoneId,
                carId = carId?.id,
                parkingFees = sylaTroFees.map { it.toSylaTroFeeDto() },
                paymentAccountId = paymentAccountId,
                approvedDiscountId = approvedDiscountId
            )
        )) {
            is app.api.Result.Success -> wrapResponse(response.response)
            is app.api.Result.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    /**
     * Any successful reply becomes Result.Success, and the response's own toCostCalculation does
     * the conversion.
     */
    private fun wrapResponse(response: CalculateSylaTroTimeoutAndCostResponse): Result<SylaTroTimeoutAndCost> = Result.Success(response.toCostCalculation())
}
