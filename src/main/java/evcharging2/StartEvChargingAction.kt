/*
 * Runs one charging start: it reads the stored user, authenticates an API client with that user's
 * credentials, calls the start endpoint and maps the outcome to a StartEvChargingResult. On
 * success the zone and the new session are written to local storage before the result is returned.
 * On an HTTP failure the error body's code and links choose the specific result.
 */
package evcharging2

import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result
import app.debugsettings2.DebugSettings
import app.parkingzone.ParkingZoneDbo
import app.parkingzone2.zoneTypeToCache
import app.priravan.PriraVanDbo
import app.user.ParkingId
import database.Storage
import httpstatus.HttpStatusCodes
import kotlinx.coroutines.CoroutineDispatcher
import paymentaccount.PaymentAccountRepository
import se.drareto.client.android.network.dto.PriraVanDto
import se.drareto.client.android.network.response.ErrorResponse
import time.Clock
import user.UserDbo
import zone.Zone

/**
 * Starts a charging session on the server and stores it with its zone, so the local reads of
 * PriraVanRepositoryImpl see it.
 */
class StartEvChargingAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val clock: Clock,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val httpClient: AuthRepository,
    private val versionCode: String
) {

    suspend fun startEvCharging(
        chargePointId: Long,
        paymentAccountId: String,
        zone: Zone,
        parkingId: ParkingId?
    ): StartEvChargingResult {
        // With no stored user there are no credentials, so the call returns UnauthorizedError
        // without any network request; only the first stored user is used.
        val user = userStorage.getAll().firstOrNull()
            ?: return StartEvChargingResult.UnauthorizedError
        val api = httpClient.authenticate(
            coroutineDispatcher, debugPreferences, versionCode, AuthUser(user.username, user.password)
        )
        // A null parking id is sent as null, and network failures map to Error with no message.
        return when (val result = api.startEvCharging(chargePointId, paymentAccountId, parkingId?.toLong())) {
            is Result.Success -> onStartEvChargingSuccess(result.response, zone)
            is Result.HttpError -> handleStartError(result.httpStatusCode, result.error)
            is Result.NetworkError -> StartEvChargingResult.Error(null)
        }
    }

    private suspend fun onStartEvChargingSuccess(dto: PriraVanDto, zone: Zone): StartEvChargingResult {
        // The zone is cached with the current time before the session row is written, and both
        // writes finish before Success is returned.
        parkingZoneStorage.insert(zoneTypeToCache(zone, clock.now()))
        priraVanStorage.insert(EvChargeMappers.sessionToDbo(dto))
        return StartEvChargingResult.Success(EvChargeMappers.sessionFromDto(dto))
    }

    // The same error codes as starting a short-term parking: 51 is a missing payment method or
    // credit card, 52 missing billing information.
    private fun handleStartError(httpStatus: Int, error: ErrorResponse?): StartEvChargingResult {
        // Both links are looked up by rel in the error data; either one is null when the body, its
        // data or the link is absent.
        val paymentMethodUrl = error?.data?.links?.find { it.rel == "payment-method" }?.href
        val creditCardUrl = error?.data?.links?.find { it.rel == "credit-card" }?.href
        return when {
            // A 401 is checked first, so it wins over any error code in the body.
            HttpStatusCodes.isUnauthorized(httpStatus) -> StartEvChargingResult.UnauthorizedError
            // For code 51 the payment-method link wins over the credit-card link. With neither
            // link present, 51 falls through to the generic Error with the display message.
            error?.errorCode == 51 && !paymentMethodUrl.isNullOrEmpty() ->
                StartEvChargingResult.PaymentMethodMissingError(error.data?.displayMessage, paymentMethodUrl)
            error?.errorCode == 51 && !creditCardUrl.isNullOrEmpty() ->
                StartEvChargingResult.CreditCardMissingError(error.data?.displayMessage, creditCardUrl)
            error?.errorCode == 52 -> StartEvChargingResult.BillingInfoMissingError
            else -> StartEvChargingResult.Error(error?.data?.displayMessage)
        }
    }
}
