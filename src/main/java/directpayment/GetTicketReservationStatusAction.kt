/*
 * Fetches a ticket reservation's status from the server as the first stored user and maps the
 * response to a result. Both public entry points share the same authenticate-then-fetch path. They
 * differ only in what happens once payment is completed: extending a parking stores the returned
 * parking record directly, while a new parking hands the parking and ticket parts to the supplied
 * handlers. In both cases a completed payment also replaces the locally stored direct payment
 * methods when the server's set differs. HTTP and network failures go to handleHttpError and
 * handleNetworkError.
 */
package directpayment

import kotlinx.coroutines.CoroutineDispatcher
import zone.Zone
import app.api.AuthUser
import app.api.AuthRepository
import app.api.Result as HttpResult
import app.debugsettings2.DebugSettings
import app.sylatro.BuyTicketSuccessHandlerAction
import action.BaseAction
import action.Result
import database.Storage
import se.drareto.client.android.network.dto.TicketReservationStatusDto
import cyrato.ParkInSuccessHandlerAction
import cyrato.toParkingDbo
import user.UserDbo
import app.directpayment.DirectPaymentMethodDbo
import app.parking.shortterm.CyraToDbo

/**
 * versionCode and debugPreferences are passed on every authentication call.
 */
class GetTicketReservationStatusAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val userStorage: Storage<UserDbo, Long>,
    private val debugPreferences: DebugSettings,
    private val directPaymentMethodStorage: Storage<DirectPaymentMethodDbo, String>,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<TicketReservationStatusResult>() {

    suspend fun getExtendTicketReservationStatusForExtendingParking(
        reservationId: String,
        parkingId: String
    ): Result<TicketReservationStatusResult> {

        // Only the first stored user is used. With no stored user, the call fails at once and no
        // request is sent.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()

        // Each call authenticates again with the stored username and password before asking for
        // the status.
        val httpResult = httpClient
            .authenticate(
                coroutineDispatcher,
                debugPreferences,
                versionCode,
                AuthUser(user.username, user.password)
            )
            .getTicketReservationStatus(
                reservationId,
                parkingId
            )

        // This when covers all three HTTP result kinds, so adding one would stop it compiling.
        return when (httpResult) {
            is HttpResult.Success -> handleGetExtendTicketReservationSuccessForExtendedParking(httpResult.response)
            is HttpResult.HttpError -> handleHttpError(httpResult.httpStatusCode, httpResult.error)
            is HttpResult.NetworkError -> handleNetworkError()
        }
    }

    suspend fun getTicketReservationStatusForNewParking(
        zone: Zone,
        reservationId: String,
        parkingId: String,
        parkInSuccessHandler: ParkInSuccessHandlerAction,
        buyTicketSuccessHandler: BuyTicketSuccessHandlerAction
    ): Result<TicketReservationStatusResult> {

        // Uses the same first-user rule as the extend path: an empty user storage fails before any
        // request.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()

        val httpResult = httpClient
            .authenticate(
                coroutineDispatcher,
                debugPreferences,
                versionCode,
                AuthUser(user.username, user.password)
            )
            .getTicketReservationStatus(
                reservationId,
                parkingId
            )

        return when (httpResult) {
            is HttpResult.Success -> handleGetTicketReservationSuccessForNewParking(
                ticketReservationStatusDto = httpResult.response,
                zone = zone,
                parkInSuccessHandler = parkInSuccessHandler,
                buyTicketSuccessHandler = buyTicketSuccessHandler
            )
            is HttpResult.HttpError -> handleHttpError(httpResult.httpStatusCode, httpResult.error)
            is HttpResult.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun handleGetExtendTicketReservationSuccessForExtendedParking(
        ticketReservationStatusDto: TicketReservationStatusDto,
    ): Result.Success<TicketReservationStatusResult> {

        val ticketReservationStatusResult = ticketReservationStatusDto.toStatusResult()

        // Side effects run only for a completed payment. Any other status is still returned as
        // Success, carrying the mapped result.
        if (ticketReservationStatusResult.isPaymentCompleted()) {
            storeDirectPaymentMethodsIfChanged(ticketReservationStatusDto)
            // A missing cyraTo part skips storing, and the payment methods are still updated.
            ticketReservationStatusDto.cyraTo?.let { cyraTo ->
                cyraToStorage.store(cyraTo.toParkingDbo())
            }
        }

        return Result.Success(
            ticketReservationStatusResult
        )
    }

    private suspend fun handleGetTicketReservationSuccessForNewParking(
        ticketReservationStatusDto: TicketReservationStatusDto,
        zone: Zone,
        parkInSuccessHandler: ParkInSuccessHandlerAction,
        buyTicketSuccessHandler: BuyTicketSuccessHandlerAction
    ): Result.Success<TicketReservationStatusResult> {

        val ticketReservationStatusResult = ticketReservationStatusDto.toStatusResult()

        if (ticketReservationStatusResult.isPaymentCompleted()) {
            storeDirectPaymentMethodsIfChanged(ticketReservationStatusDto)

            // The parking and ticket parts are checked independently, so either, both or neither
            // handler may run. Parking is handled first.
            ticketReservationStatusDto.cyraTo?.let { cyraTo ->
                parkInSuccessHandler.handleParkInSuccess(cyraTo, zone)
            }

            ticketReservationStatusDto.sylaTro?.let { sylaTro ->
                buyTicketSuccessHandler.handleBuyTicketSuccess(sylaTro)
            }
        }

        return Result.Success(
            ticketReservationStatusResult
        )
    }

    private suspend fun storeDirectPaymentMethodsIfChanged(ticketReservationStatusDto: TicketReservationStatusDto) {
        // A null method list counts as empty, so a completed payment without methods clears any
        // stored ones.
        val newLocalPaymentMethods = ticketReservationStatusDto.directPaymentMethods?.toLocalPaymentMethods() ?: emptyList()
        val currentDirectPaymentMethods = directPaymentMethodStorage.getAll()

        // Comparing as sets ignores order and duplicates. For example, stored [A, B] against new
        // [B, A] leaves storage untouched, while [A] against [A, B] rewrites it.
        if (currentDirectPaymentMethods.toSet() == newLocalPaymentMethods.toSet()) {
            return
        }

        // Deleting before storing makes the storage match the server list exactly, and methods the
        // server no longer returns are dropped.
        directPaymentMethodStorage.deleteAll()
        directPaymentMethodStorage.storeAll(newLocalPaymentMethods)
    }
}
