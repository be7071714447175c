package app.network.api

import app.api.Api
import app.api.Result
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.FavoriteDto
import se.drareto.client.android.network.dto.CyraToDto
import se.drareto.client.android.network.dto.TicketReservationDto
import se.drareto.client.android.network.request.BillingInfoBody
import se.drareto.client.android.network.request.UpdateCarBody
import se.drareto.client.android.network.request.UpdateEmailBody
import se.drareto.client.android.network.request.UpdateFavoriteBody
import se.drareto.client.android.network.response.CostResponse
import se.drareto.client.android.network.response.OkResponse
import se.drareto.client.android.network.response.UpdateBillingInfoResponse
import se.drareto.client.android.network.response.UpdateTimeoutResponse
import se.drareto.client.android.network.retrofit.RetrofitApi

// API implementation that updates accounts, cars, favorites and parking timeouts, and
// looks up costs and starts or extends parking tickets. Each call runs on the
// coroutine dispatcher through the shared safe call wrapper.
class ApiImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val retrofitApi: RetrofitApi
) : Api {
    /**
     * The response body is dropped on success and replaced by a fresh OkResponse, so callers get
     * the same type whatever the server returned; HTTP and network errors are rebuilt unchanged
     * because Result is typed by its payload.
     */
    override suspend fun unregisterForPushNotifications(registrationId: String, deviceId: String) =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.unregisterForPushNotifications(registrationId, deviceId)
        }.let { response ->
            when (response) {
                is Result.Success -> Result.Success(OkResponse())
                is Result.HttpError -> Result.HttpError(response.httpStatusCode, response.error)
                is Result.NetworkError -> Result.NetworkError
            }
        }

    override suspend fun updateBillingInfo(
        accountId: Long,
        body: BillingInfoBody
    ): Result<UpdateBillingInfoResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.updateBillingInfo(accountId, body)
    }

    override suspend fun updateCar(body: UpdateCarBody): Result<CarDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.updateCar(body)
    }

    /**
     * As with unregistering, a success always yields a new empty OkResponse rather than the server
     * body; the status code and error of an HTTP failure are carried over as they are.
     */
    override suspend fun updateEmail(accountId: Long, body: UpdateEmailBody): Result<OkResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.updateEmail(accountId, body)
        }.let { response ->
            when (response) {
                is Result.Success -> Result.Success(OkResponse())
                is Result.HttpError -> Result.HttpError(response.httpStatusCode, response.error)
                is Result.NetworkError -> Result.NetworkError
            }
        }

    override suspend fun updateFavorite(favoriteId: Long, body: UpdateFavoriteBody): Result<FavoriteDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.updateFavorite(favoriteId, body)
        }

    override suspend fun updateTimeoutForCyraTo(
        parkingId: Long,
        timeoutMinutes: Int
    ): Result<UpdateTimeoutResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.updateTimeoutForCyraTo(parkingId, timeoutMinutes)
    }

    /**
     * Start, end and duration are all optional and passed through as given, leaving the server to
     * decide which combination is valid; null values are not filled in here.
     */
    override suspend fun getProbableCost(
        zoneId: Long,
        startTime: Long?,
        plateNumber: String,
        endTime: Long?,
        durationSeconds: Long?,
        currency: String
    ): Result<CostResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getProbableCost(
            zoneId = zoneId,
            startTime = startTime,
            plateNumber = plateNumber,
            endTime = endTime,
            durationSeconds = durationSeconds,
            currency = currency
        )
    }

    /**
     * Every argument is passed in declaration order, so a change to the order of the Retrofit
     * parameters must be matched here, since several are Strings and a swap would still compile.
     */
    override suspend fun reserveExtendTimeoutTicket(
        ticketId: Long,
        zoneId: String,
        plateNumber: String,
        startTime: String,
        autoRenew: Boolean?,
        clientId: String,
        locale: String,
        token: String
    ): Result<TicketReservationDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.reserveExtendTimeoutTicket(
            ticketId,
            zoneId,
            plateNumber,
            startTime,
            autoRenew,
            clientId,
            locale,
            token
        )
    }

    override suspend fun startCyraTo(
        parkingZoneId: Long,
        carId: Long,
        placeId: Long,
        plateNumber: String,
        startTime: String,
        clientId: String
    ): Result<CyraToDto> = safeApiCall(coroutineDispatcher) {
        // Arguments are positional as well; the three Long ids and two Strings can be swapped
        // without a compile error.
        retrofitApi.startCyraTo(parkingZoneId, carId, placeId, plateNumber, startTime, clientId)
    }

    /**
     * This overload sends the timeout as a string, while the one above takes whole minutes as an
     * Int; both return the same response type, so callers pick by the form of the value they hold.
     */
    override suspend fun updateTimeoutForCyraTo(
        parkingId: Long,
        timeout: String
    ): Result<UpdateTimeoutResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.updateTimeoutForCyraTo(parkingId, timeout)
    }
}
