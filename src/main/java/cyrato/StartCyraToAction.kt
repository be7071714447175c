/*
 * Starts a short-term parking session on the backend and turns the outcome into a
 * StartCyraToResult. startCyraTo reads the first stored user, authenticates an API client with
 * that user's credentials, and sends the timeout either as a minute count or as an ISO date-time.
 * A successful start goes to the park-in success handler and can then start an EV charging
 * session. HTTP errors are mapped by their backend error code. Some error paths also write to
 * local storage: a parking that is already running is saved with its zone and payment account, and
 * revoked account access replaces every stored payment account.
 */
package cyrato

import zone.Zone
import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.api.ApiService
import app.api.Result
import app.debugsettings2.DebugSettings
import app.pelrenex.repo.PelreNexNotAcceptedResult
import app.parkingzone2.StoreParkingZoneAction
import app.payment.storage.PaymentAccountDbo
import app.user.ParkingId
import action.BaseAction
import httpstatus.HttpStatusCodes
import database.Storage
import evcharging.EvChargePointId
import evcharging.PriraVan
import evcharging2.PriraVanDataSource
import evcharging2.StartEvChargingResult
import paymentaccount.dtoToStoredPaymentAccount
import paymentaccount.findAtWorkAccount
import paymentaccount.toPaymentAccount
import shortterm.ParkingSessionData
import shortterm.CyraTo
import shortterm.CyraToId
import app.parking.shortterm.CyraToDbo
import time.Clock
import time.TimeRemaining
import user.UserDbo
import java.time.format.DateTimeFormatter
import se.drareto.client.android.network.dto.PaymentAccountDto
import se.drareto.client.android.network.dto.CyraToDto
import se.drareto.client.android.network.response.ErrorResponse

/**
 * Keeps no mutable state of its own. Everything it reads or writes lives in the injected storages,
 * actions and the charging data source.
 */
class StartCyraToAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val clock: Clock,
    private val debugPreferences: DebugSettings,
    private val storeParkingZoneAction: StoreParkingZoneAction,
    private val parkInSuccessHandlerAction: ParkInSuccessHandlerAction,
    private val evChargingRepository: PriraVanDataSource,
    // injected dependencies
    private val userStorage: Storage<UserDbo, Long>,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<CyraTo>() {

    suspend fun startCyraTo(
        zone: Zone,
        feeZoneId: Long,
        vehicleId: Long,
        parkingSessionData: ParkingSessionData,
        paymentAccountId: String,
        chargePointId: EvChargePointId?,
        approvedDiscountId: String?
    ): StartCyraToResult {

        // Only the first stored user is used. With no stored user, no request is made and a
        // message-less Error is returned.
        val user = userStorage.getAll().firstOrNull()
            ?: return StartCyraToResult.Error()

        val credentials = AuthUser(user.username, user.password)

        // The authenticated ApiService is built fresh on every call from the stored username and
        // password.
        val api = httpClient.authenticate(
            coroutineDispatcher, debugPreferences, versionCode, credentials
        )

        // Each Result branch ends in a StartCyraToResult. A NetworkError carries no message,
        // unlike HTTP errors, which can carry the server's display message.
        return when (val result =
            callStartCyraToApi(api, zone, feeZoneId, vehicleId, parkingSessionData, paymentAccountId, approvedDiscountId)) {

            is Result.Success ->
                onStartCyraToSuccess(result.response, zone, paymentAccountId, chargePointId)

            is Result.HttpError -> {
                // The zone is passed along only because error code 26 needs it to store the
                // existing parking's zone.
                handleStartError(result.httpStatusCode, result.error, zone)
            }

            is Result.NetworkError -> {
                StartCyraToResult.Error()
            }
        }
    }

    // Maps the backend's error codes for a failed park-in to a result
    private suspend fun handleStartError(
        httpStatus: Int,
        error: ErrorResponse?,
        zone: Zone
    ): StartCyraToResult = when {

        // Branches are tried top to bottom, so an unauthorized status wins even when the body also
        // carries a known error code. A null error body skips every code check and ends in Error
        // with a null message.
        HttpStatusCodes.isUnauthorized(httpStatus) -> StartCyraToResult.UnauthorizedError

        error?.errorCode == 11 -> StartCyraToResult.ParkingZoneNotFoundError

        // Code 26 means a parking is already running. Its details come from data.cyraTo and may be
        // saved locally.
        error?.errorCode == 26 ->
            onParkInHasExistingParking(error.data?.cyraTo, zone)

        // Reaching this branch means errorCode was 51, so error is non-null here even though the
        // extension accepts null.
        error?.errorCode == 51 -> error.toPaymentMethodRequiredError()

        // Codes 48 and 49 both produce the same PelreNexNotAcceptedError.
        error?.errorCode == 48
                || error?.errorCode == 49 ->
            error.toBoundaryCrossedError()

        error?.errorCode == 52 -> error.toMessageError()

        // Code 44 resyncs the payment accounts from data.paymentAccounts before choosing the
        // result.
        error?.errorCode == 44 -> {
            onParkInPaymentAccountAccessRevoked(error.data?.paymentAccounts)
        }

        else -> StartCyraToResult.Error(
            message = error?.data?.displayMessage
        )
    }

    private suspend fun handleParkInSuccess(
        cyraTo: CyraToDto,
        zone: Zone
    ) = parkInSuccessHandlerAction.handleParkInSuccess(cyraTo, zone)

    /**
     * Loads every stored parking and matches on id alone. Any record with the same id counts,
     * whatever its other fields hold.
     */
    private suspend fun existingParking(cyraTo: CyraToDto): Boolean {
        return cyraToStorage.getAll().any { it.id == cyraTo.id }
    }

    /**
     * If the response has no data, the fee id falls back to 0 and the message to an empty string,
     * so the result is always built.
     */
    private fun ErrorResponse?.toBoundaryCrossedError() =
        StartCyraToResult.PelreNexNotAcceptedError(
            result = PelreNexNotAcceptedResult(
                localBoundaryCrossedFeeId = this?.data?.localBoundaryCrossedFeeId ?: 0,
                message = this?.data?.displayMessage ?: ""
            )
        )

    private fun ErrorResponse?.toPaymentMethodRequiredError(): StartCyraToResult {
        val displayMessage = this?.data?.displayMessage
        // Links are picked by their rel value, and only the first match for each rel is used.
        val paymentMethodUrl: String? =
            this?.data?.links?.find { it.rel == "payment-method" }?.href
        val creditCardUrl: String? =
            this?.data?.links?.find { it.rel == "credit-card" }?.href

        // The payment-method link takes priority. For example, if both links have non-empty hrefs,
        // the result is PaymentMethodMissingError. An empty href counts as absent, and with
        // neither link the display message goes into a plain Error.
        return when {
            !paymentMethodUrl.isNullOrEmpty() -> StartCyraToResult.PaymentMethodMissingError(
                displayMessage,
                paymentMethodUrl
            )

            !creditCardUrl.isNullOrEmpty() -> StartCyraToResult.CreditCardMissingError(
                displayMessage,
                creditCardUrl
            )

            else -> StartCyraToResult.Error(displayMessage)
        }
    }

    /**
     * Used for code 52 and always yields BillingInfoMissingError, with the display message
     * possibly null.
     */
    private fun ErrorResponse.toMessageError(): StartCyraToResult =
        StartCyraToResult.BillingInfoMissingError(message = this.data?.displayMessage)

    private suspend fun onParkInHasExistingParking(
        cyraToDto: CyraToDto?,
        zone: Zone
    ): StartCyraToResult {
        // A code-26 response without parking details cannot be stored, so a plain Error is
        // returned.
        if (cyraToDto == null)
            return StartCyraToResult.Error()

        val timeRemaining = TimeRemaining(clock)

        // Minutes left are measured with the injected clock, from the parking's check-in time to
        // its timeout time.
        val minutesLeft = timeRemaining.minutesLeft(
            cyraToDto.checkInTime,
            cyraToDto.timeoutTime,
        )

        // A parking already past its timeout (zero or negative minutes) returns Error, and nothing
        // is written to storage.
        if (minutesLeft <= 0) return StartCyraToResult.Error()

        // The zone and the parking's payment account are stored before the parking record is
        // inserted or updated.
        storeParkingZone(cyraToDto, zone)
        val paymentAccount = cyraToDto.paymentAccount
        val paymentDbo = dtoToStoredPaymentAccount(paymentAccount)
        paymentAccountStorage.insert(paymentDbo)

        // When the server-side parking is new to local storage it is inserted; when a local
        // record with the same id already exists it is updated. Both report ParkingAlreadyStartedError.
        if (!existingParking(cyraToDto)) {
            cyraToStorage.insert(cyraToDto.toParkingDbo())
            return StartCyraToResult.ParkingAlreadyStartedError(
                data = StartCyraToData(
                    cyraTo = cyraToDto.toCyraTo()
                )
            )
        }

        // A local record with this id already exists, so it is overwritten with the server's
        // version instead of inserted again.
        cyraToStorage.update(cyraToDto.toParkingDbo())

        return StartCyraToResult.ParkingAlreadyStartedError(
            data = StartCyraToData(
                cyraTo = cyraToDto.toCyraTo()
            )
        )
    }

    private suspend fun onParkInPaymentAccountAccessRevoked(paymentAccountDtos: List<PaymentAccountDto>?): StartCyraToResult {
        if (paymentAccountDtos == null)
            return StartCyraToResult.Error()

        // The DTOs are converted once, and the same list is both stored and searched for the
        // at-work account.
        val storedPaymentAccountRecords = paymentAccountDtos.map { dtoToStoredPaymentAccount(it) }

        // Clearing before replacing leaves exactly the server's accounts stored. Accounts the user
        // lost access to are removed.
        paymentAccountStorage.clear()
        paymentAccountStorage.replaceAll(storedPaymentAccountRecords)

        val atWorkPaymentAccount: PaymentAccountDbo? =
            findAtWorkAccount(storedPaymentAccountRecords)

        // If an at-work account is still available, it is returned so the caller can offer it.
        // Otherwise access is reported as gone entirely.
        return if (atWorkPaymentAccount != null)
            StartCyraToResult.AccountAccessRevokedAccessToNewError(atWorkPaymentAccount.toPaymentAccount())
        else StartCyraToResult.AccountAccessRevokedNoAccessError
    }

    private suspend fun onStartCyraToSuccess(
        cyraTo: CyraToDto,
        zone: Zone,
        paymentAccountId: String,
        chargePointId: EvChargePointId?
    ): StartCyraToResult {

        // The success handler runs before any charging attempt, so the parking is processed even
        // if charging later fails.
        handleParkInSuccess(cyraTo, zone)

        // Without a charge point, no charging is attempted, and both the session and the message
        // stay null.
        val (priraVan, errorMessage) = if (chargePointId == null) {
            Pair(null, null)
        } else {
            startEvCharging(
                cyraToDto = cyraTo,
                zone,
                paymentAccountId,
                chargePointId.id
            )
        }

        // The result is Success even when charging failed. In that case the charging error, if
        // any, travels in message and the CyraTo has no charge session.
        return StartCyraToResult.Success(
            data = StartCyraToData(
                cyraTo = cyraTo.toCyraTo(priraVan),
                message = errorMessage
            )
        )
    }

    private suspend fun callStartCyraToApi(
        api: ApiService,
        zone: Zone,
        feeZoneId: Long,
        vehicleId: Long,
        parkingSessionData: ParkingSessionData,
        paymentAccountId: String,
        approvedDiscountId: String?
    ): Result<CyraToDto> {
        // An empty discount id is sent as null, the same as no discount at all.
        val approvedDiscountIdToSend =
            if (approvedDiscountId.isNullOrEmpty()) {
                null
            } else {
                approvedDiscountId
            }
        // The two session kinds call different startCyraTo overloads: one sends a timeout in
        // minutes, the other an ISO-8601 end time.
        return when (parkingSessionData) {
            is ParkingSessionData.Minutes -> api.startCyraTo(
                parkingZoneId = zone.id.value,
                feeZoneId = feeZoneId,
                carId = vehicleId,
                timeout = parkingSessionData.minutes,
                paymentAccountId = paymentAccountId,
                approvedDiscountId = approvedDiscountIdToSend
            )

            is ParkingSessionData.Time -> {

                // The end time is turned into text with ISO_DATE_TIME, so its exact form depends
                // on whether the time value carries an offset or zone.
                val isoDateTime = parkingSessionData.time
                    .format(DateTimeFormatter.ISO_DATE_TIME)

                api.startCyraTo(
                    parkingZoneId = zone.id.value,
                    feeZoneId = feeZoneId,
                    carId = vehicleId,
                    iso8601Timeout = isoDateTime,
                    paymentAccountId = paymentAccountId,
                    approvedDiscountId = approvedDiscountIdToSend
                )
            }
        }
    }

    // Returns the started charge session, or a message to show when charging could not be started
    private suspend fun startEvCharging(
        cyraToDto: CyraToDto,
        zone: Zone,
        paymentAccountId: String,
        chargePointId: Long
    ): Pair<PriraVan?, String?> {

        // Charging is tied to the newly started parking through its id.
        val parkingId = ParkingId.ShortTerm(
            id = CyraToId(cyraToDto.id)
        )

        // UnauthorizedError and BillingInfoMissingError map to no message, so the parking Success
        // shows nothing for them. Error, PaymentMethodMissingError and CreditCardMissingError pass
        // their message through.
        return when (val result = evChargingRepository.startSession(
            chargePointId = chargePointId,
            paymentAccountId = paymentAccountId,
            zone = zone,
            parkingId = parkingId
        )) {
            is StartEvChargingResult.Success -> Pair(result.priraVan, null)
            is StartEvChargingResult.Error -> Pair(null, result.message)
            is StartEvChargingResult.UnauthorizedError -> Pair(null, null)
            is StartEvChargingResult.PaymentMethodMissingError -> Pair(null, result.message)
            is StartEvChargingResult.CreditCardMissingError -> Pair(null, result.message)
            is StartEvChargingResult.BillingInfoMissingError -> Pair(null, null)
        }
    }

    private suspend fun storeParkingZone(
        cyraToDto: CyraToDto,
        zone: Zone
    ) {
        // The zone is stored with the server's parking-zone data, the caller's zone and the
        // current clock time.
        storeParkingZoneAction.storeParkingZone(cyraToDto.parkingZone, zone, clock.now())
    }
}
