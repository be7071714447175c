package app.network.api

import app.api.Api
import app.api.Result
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.FavoriteDto
import se.drareto.client.android.network.dto.TicketReservationDto
import se.drareto.client.android.network.request.AddCarBody
import se.drareto.client.android.network.request.AddCommentBody
import se.drareto.client.android.network.request.AddFavoriteBody
import se.drareto.client.android.network.request.AddPaymentAccountBody
import se.drareto.client.android.network.response.AddPaymentAccountResponse
import se.drareto.client.android.network.response.OkResponse
import se.drareto.client.android.network.retrofit.RetrofitApi

/**
 * Implements Api by running each RetrofitApi call through safeApiCall on the injected dispatcher.
 * Every method returns a Result in place of the raw Retrofit value.
 */
internal class ApiImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val retrofitApi: RetrofitApi
) : Api {
    // The seventh and ninth parameters are passed to the retrofit call in swapped positions.
    override suspend fun reserveParkingTicket(
        zoneId: Long,
        cityId: Long,
        accountId: Long,
        registrationNumber: String?,
        publicIdentifier: String?,
        carType: String?,
        extraInfo: String?,
        autoExtend: Boolean?,
        perimeterIds: String?,
        pse: String?,
        paymentMethodId: String?
    ): Result<TicketReservationDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.reserveCyraToTicket(zoneId, cityId, accountId, registrationNumber, publicIdentifier, carType, perimeterIds, extraInfo, autoExtend, pse, paymentMethodId)
        }

    override suspend fun acceptPelreNex(fdi: Long): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.acceptPelreNex(fdi)
        }
        // Only success or failure is kept here: whatever the call returns on success is dropped
        // and replaced by a new OkResponse, so callers never see the server's body. The error code
        // and message are copied into a new Error, and NetworkError is passed on as is.
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.Error -> Result.Error(result.code, result.message)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    override suspend fun activateCarForAutomaticNumberPlateRecognition(cid: Long): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.activateCarForAutomaticNumberPlateRecognition(cid)
        }
        // Same mapping as acceptPelreNex. The response body is discarded on success, and the
        // error code and message are carried over unchanged.
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.Error -> Result.Error(result.code, result.message)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    override suspend fun activatePlus(cid: Long): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.activatePlus(cid)
        }
        // Same mapping as acceptPelreNex. A success always yields a fresh OkResponse,
        // whatever the server sent back.
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.Error -> Result.Error(result.code, result.message)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    /**
     * The body is nullable and is handed to Retrofit as is, with no check here. Unlike the
     * OkResponse mappers above, the call's result type is returned directly.
     */
    override suspend fun addCar(carDto: AddCarBody?): Result<CarDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.addCar(carDto)
        }

    override suspend fun addCommentToParking(tid: Long, commentDto: AddCommentBody?): Result<OkResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.addCommentToParking(tid, commentDto)
        }

    override suspend fun addFavorite(favorite: AddFavoriteBody?): Result<FavoriteDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.addFavorite(favorite)
        }

    override suspend fun addPaymentAccount(body: AddPaymentAccountBody?): Result<AddPaymentAccountResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.addPaymentAccount(body)
        }

    override suspend fun applyForAuthorization(registrationNumber: String?, publicIdentifier: String?, zoneId: Long): Result<OkResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.applyForAuthorization(registrationNumber, publicIdentifier, zoneId)
        }

}
