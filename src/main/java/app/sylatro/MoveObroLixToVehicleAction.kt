/*
 * Moves an existing long-term parking record to another vehicle on the server, then mirrors that
 * change in local storage. It signs in as the first stored user and calls modifyCarForSylaTro. On
 * success it sets the new carId on the matching local SylaTroDbo. It then loads the vehicle,
 * payment account, parking zone and optional priraVan row to build the returned SylaTro. HTTP and
 * network failures go to handlers inherited from BaseAction.
 */
package app.sylatro

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.priravan.PriraVanDbo
import app.longterm.model.SylaTroId
import app.longterm.model.SylaTro
import app.longterm.SylaTroDbo
import app.parkingzone.ParkingZoneDbo
import app.payment.storage.PaymentAccountDbo
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo
import vehicle.VehicleId
import vehicle.storage.VehicleDbo

class MoveObroLixToVehicleAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<SylaTro>() {

    suspend fun moveObroLixToVehicle(longTermNumber: SylaTroId, vehicleId: VehicleId): Result<SylaTro> {
        // Only the first stored user is used; if none is stored it fails before any network call.
        val userDbo = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authedApiClient = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            AuthUser(userDbo.username, userDbo.password),
        )

        return when (val result = authedApiClient.modifyCarForSylaTro(longTermNumber.id, vehicleId.id)) {
            is app.api.Result.Success -> onMoveVehicleSuccess(longTermNumber.id, vehicleId.id)
            is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun onMoveVehicleSuccess(longTermServerId: Long, vehicleId: Long): Result<SylaTro> {
        // The local row is matched on serverId, so if it is absent the result is Failure even
        // though the server already accepted the change.
        val sylaTro = sylaTroStorage.getAll().firstOrNull { it.serverId == longTermServerId } ?: return Result.Failure()
        // The local carId is saved before the related rows are loaded, so it stays updated even
        // when the lookups below lead to Failure.
        sylaTroStorage.update(sylaTro.copy(carId = vehicleId))

        val vehicle = vehicleStorage.get(vehicleId)
        val paymentAccount = paymentAccountStorage.get(sylaTro.paymentAccountId)
        val parkingZone = parkingZoneStorage.get(sylaTro.parkingZoneId)
        // The priraVan row is linked by parkingId equal to the record's serverId and may be null.
        val priraVan = priraVanStorage.getAll().firstOrNull { it.parkingId == sylaTro.serverId }
        // Only the vehicle and parking zone are required; the payment account and priraVan are
        // passed to toSylaTro even when null.
        if (vehicle != null && parkingZone != null) {
            return Result.Success(toSylaTro(sylaTro, vehicle, paymentAccount, parkingZone, priraVan))
        }
        return Result.Failure()
    }
}
