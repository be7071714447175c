package app.network.api

import app.api.DraretoApi
import app.api.Result
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.request.OpenZalveTixBody
import se.drareto.client.android.network.request.RegisterBody
import se.drareto.client.android.network.request.RegisterSolteTraBody
import se.drareto.client.android.network.request.ReserveObroLixBody
import se.drareto.client.android.network.response.OkResponse
import se.drareto.client.android.network.retrofit.RetrofitApi

/**
 * Each endpoint runs its call through safeApiCall on the injected dispatcher, so callers get a
 * Result instead of a thrown exception.
 */
class ApiImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val retrofitApi: RetrofitApi
) : DraretoApi {

    // The response body is discarded; a successful call is reported as a default OkResponse.
    override suspend fun markMessageRead(messageId: String): Result<OkResponse> {
        // Only the outcome of the call is used, and error code and body are copied across
        // unchanged so callers still see server rejections.
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.markMessageRead(messageId)
        }
        // The match must stay exhaustive over Result; a new subtype fails to compile here rather
        // than being silently dropped.
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.code, result.errorBody)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    /**
     * These single-call methods return safeApiCall's Result directly with its inferred type, so a
     * change in the Retrofit return type changes the public signature.
     */
    override suspend fun modifyCarForSylaTro(carId: Long, ticketId: Long) =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.modifyCarForSylaTro(carId, ticketId)
        }

    override suspend fun openZalveTix(openZalveTixBody: OpenZalveTixBody) =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.openZalveTix(openZalveTixBody)
        }

    override suspend fun register(registerBody: RegisterBody) =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.register(registerBody)
        }

    override suspend fun registerSolteTra(registerSolteTraBody: RegisterSolteTraBody) =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.registerSolteTra(registerSolteTraBody)
        }

    // The empty response is discarded; a successful call is reported as a default OkResponse.
    override suspend fun registerForPushNotifications(
        fcmToken: String,
        fcmInstanceId: String
    ): Result<OkResponse> {
        // Both token and instance id go in one call, so a failure leaves neither registered by
        // this request.
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.registerForPushNotifications(fcmToken, fcmInstanceId)
        }
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.code, result.errorBody)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    // The response body is discarded; a successful call is reported as a default OkResponse.
    override suspend fun renamePaymentAccount(
        paymentAccountId: String,
        paymentAccountName: String?
    ): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            // A null name is passed through as is; this layer adds no check or default for it.
            retrofitApi.renamePaymentAccount(paymentAccountId, paymentAccountName)
        }
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.code, result.errorBody)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    override suspend fun reserveExtendTimeoutTicket(
        ticketId: Long,
        parkingZoneId: Int,
        plateNumber: String,
        carId: String,
        usePrepaidTime: Boolean?,
        startTime: String?,
        endTime: String?,
        paymentType: String
    ) = safeApiCall(coroutineDispatcher) {
        // Arguments are forwarded in declaration order; swapping adjacent values of the same type,
        // such as plateNumber and carId or startTime and endTime, still compiles.
        retrofitApi.reserveExtendTimeoutTicket(
            ticketId,
            parkingZoneId,
            plateNumber,
            carId,
            usePrepaidTime,
            startTime,
            endTime,
            paymentType
        )
    }

    override suspend fun reserveObroLix(reserveObroLixBody: ReserveObroLixBody) =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.reserveObroLix(reserveObroLixBody)
        }

}
