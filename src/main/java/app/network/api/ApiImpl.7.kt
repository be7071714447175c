package app.network.api

import app.api.Api
import app.api.Result
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.PriraVanDto
import se.drareto.client.android.network.dto.CyraToDto
import se.drareto.client.android.network.dto.TicketReservationDto
import se.drareto.client.android.network.request.TransitionFromExpressToLegacyAccountBody
import se.drareto.client.android.network.response.CostResponse
import se.drareto.client.android.network.response.OkResponse
import se.drareto.client.android.network.response.RegisterResponse
import se.drareto.client.android.network.response.SearchForPlacesResponse
import se.drareto.client.android.network.retrofit.RetrofitApi

// Each call runs through safeApiCall on the coroutine dispatcher and returns a Result.
class ApiImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val retrofitApi: RetrofitApi
) : Api {

    /**
     * autoExtend is nullable and is handed to retrofitApi as null when not given; the start and
     * end times are passed as strings, unparsed.
     */
    override suspend fun reserveCyraToTicket(
        zoneId: Long,
        carId: Long,
        accountId: Long,
        durationMinutes: Int,
        licensePlate: String,
        countryCode: String,
        startTime: String,
        endTime: String,
        autoExtend: Boolean?,
        note: String,
        source: String
    ): Result<TicketReservationDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.reserveCyraToTicket(
            zoneId = zoneId,
            carId = carId,
            accountId = accountId,
            durationMinutes = durationMinutes,
            licensePlate = licensePlate,
            countryCode = countryCode,
            startTime = startTime,
            endTime = endTime,
            autoExtend = autoExtend,
            note = note,
            source = source
        )
    }

    override suspend fun revokeFamilyMemberInvitation(
        accountId: String,
        invitationId: String
    ): Result<OkResponse> {
        // Only the success payload is replaced; HttpError keeps the server's status code and
        // error, and NetworkError passes through unchanged.
        val revokeFamilyMemberInvitation = safeApiCall(coroutineDispatcher) {
            retrofitApi.revokeFamilyMemberInvitation(
                accountId = accountId,
                invitationId = invitationId
            )
        }
        // The endpoint returns no body, so a successful call is mapped to an empty OkResponse.
        return when (revokeFamilyMemberInvitation) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(
                revokeFamilyMemberInvitation.httpStatusCode,
                revokeFamilyMemberInvitation.error
            )
            // The when has no else branch, so adding a Result subtype makes this stop compiling
            // until it is mapped here.
            Result.NetworkError -> Result.NetworkError
        }
    }

    /**
     * latitude, longitude and limit may be null and are forwarded as they are, so the search can
     * run without a position or a result cap.
     */
    override suspend fun searchForPlaces(
        query: String,
        latitude: Double?,
        longitude: Double?,
        country: String,
        limit: Long?
    ): Result<SearchForPlacesResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.searchForPlaces(query, latitude, longitude, country, limit)
    }

    /**
     * The verification email call wraps its result the same way as revokeFamilyMemberInvitation,
     * so callers see an OkResponse whatever body the server sends.
     */
    override suspend fun sendNewVerificationEmail(accountId: Long): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.sendNewVerificationEmail(accountId)
        }
        // The raw response body is discarded; success is mapped to an empty OkResponse.
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            Result.NetworkError -> Result.NetworkError
        }
    }

    /**
     * vehicleId may be null; the charging session is started with only the station and
     * authorisation code in that case.
     */
    override suspend fun startEvCharging(
        stationId: Long,
        authCode: String,
        vehicleId: Long?
    ): Result<PriraVanDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.startEvCharging(stationId, authCode, vehicleId)
    }

    override suspend fun startCyraTo(
        zoneId: Long,
        carId: Long,
        accountId: Long,
        durationMinutes: Int,
        licensePlate: String,
        countryCode: String
    ): Result<CyraToDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.startCyraTo(
            zoneId, carId, accountId, durationMinutes, licensePlate, countryCode
        )
    }

    override suspend fun stopEvCharging(sessionId: Long): Result<PriraVanDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.stopEvCharging(sessionId)
        }

    override suspend fun stopCyraTo(parkingId: Long): Result<CostResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.stopCyraTo(parkingId)
        }

    /**
     * Timing out calls a separate endpoint from stopCyraTo, though both yield a
     * CostResponse.
     */
    override suspend fun timeoutCyraTo(parkingId: Long): Result<CostResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.timeoutCyraTo(parkingId)
        }

    /**
     * The body is sent as given; this class does not check it before the call.
     */
    override suspend fun transitionFromExpressToLegacyAccount(
        accountId: Long,
        body: TransitionFromExpressToLegacyAccountBody
    ): Result<RegisterResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.transitionFromExpressToLegacyAccount(accountId, body)
    }

}
