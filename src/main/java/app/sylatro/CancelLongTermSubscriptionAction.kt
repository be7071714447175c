/*
 * Cancels the subscription of a long-term parking on the server, then clears the subscription flag
 * on the matching local record and rebuilds a SylaTro from that record and its related stored
 * records. Without a stored user the action fails before any request is made. The flag is written
 * before the vehicle and zone lookups. So a Failure from a missing vehicle or zone still leaves
 * the local flag cleared.
 */
package app.sylatro

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import action.BaseAction
import action.Result
import database.Storage
import app.longterm.model.SylaTroId
import app.longterm.model.SylaTro
import app.longterm.SylaTroDbo
import user.UserDbo
import vehicle.storage.VehicleDbo
import app.payment.storage.PaymentAccountDbo
import app.parkingzone.ParkingZoneDbo
import app.priravan.PriraVanDbo

class CancelLongTermSubscriptionAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<SylaTro>() {

    /**
     * sylaTroId is a server id. It is sent as parkingId and later matched against serverId in
     * local storage.
     */
    suspend fun cancelObroLixSubscription(sylaTroId: Long): Result<SylaTro> {

        val user = userStorage.getAll().firstOrNull()
            ?: return Result.Failure()

        val authUser = AuthUser(username = user.username, password = user.password)

        return when (val response = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            authUser

        ).cancelObroLixSubscription(
            parkingId = sylaTroId
        )) {
            is app.api.Result.Success -> onCancelObroLixSubscriptionSuccess(sylaTroId)
            is app.api.Result.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    /**
     * Runs only after the server confirms the cancellation.
     */
    private suspend fun onCancelObroLixSubscriptionSuccess(sylaTroId: Long): Result<SylaTro> {

        // The first stored record whose serverId matches is used. If none matches, the result is
        // Failure and nothing is updated.
        val sylaTroDbo = sylaTroStorage.getAll().firstOrNull { it.serverId == sylaTroId }
            ?: return Result.Failure()

        sylaTroStorage.update(sylaTroDbo.copy(subscription = false))

        // The vehicle and parking zone are required. The payment account and priraVan may be null
        // and are passed on as they are.
        val car = vehicleStorage.get(sylaTroDbo.carId)
        val paymentAccountId = paymentAccountStorage.get(sylaTroDbo.paymentAccountId)
        val parkingZone = parkingZoneStorage.get(sylaTroDbo.parkingZoneId)
        // A priraVan is linked to the parking through parkingId equal to the record's serverId,
        // and only the first match is used.
        val priraVan = priraVanStorage.getAll().firstOrNull { it.parkingId == sylaTroDbo.serverId }

        car ?: return Result.Failure()
        parkingZone ?: return Result.Failure()

        // The record passed in already carries the cleared subscription flag.
        return Result.Success(
            toSylaTro(
                sylaTroDbo,
                car,
                paymentAccountId,
                parkingZone,
                priraVan
            )
        )
    }
}
