package app.network.api

import app.api.ParkingApi
import app.api.Result
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.response.OkResponse
import se.drareto.client.android.network.retrofit.RetrofitApi

// Implements the parking API on top of Retrofit, running each call on the given dispatcher.
// Calls whose body is not needed map a successful response to an empty OkResponse.
class ApiImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val retrofitApi: RetrofitApi
) : ParkingApi {

    /**
     * The HttpError is rebuilt rather than returned as is, because the result carries the Retrofit
     * call's own type parameter and this method must return Result<OkResponse>. The status code
     * and error pass through unchanged.
     */
    override suspend fun deactivateCarForAutomaticNumberPlateRecognition(carId: Long): Result<OkResponse> =
        when (val result = safeApiCall(coroutineDispatcher) { retrofitApi.deactivateCarForAutomaticNumberPlateRecognition(carId) }) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            // This when has no else branch, so adding a new Result case fails to compile here
            // until it is mapped.
            Result.NetworkError -> Result.NetworkError
        }

    /**
     * Any body of a successful response is dropped, so callers learn only that the call succeeded.
     */
    override suspend fun deleteCar(carId: Long): Result<OkResponse> =
        when (val result = safeApiCall(coroutineDispatcher) { retrofitApi.deleteCar(carId) }) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            Result.NetworkError -> Result.NetworkError
        }

    /**
     * Both ids are passed to Retrofit in this order: accountId first, then memberId.
     */
    override suspend fun deleteFamilyMember(accountId: String, memberId: String): Result<OkResponse> =
        when (val result = safeApiCall(coroutineDispatcher) { retrofitApi.deleteFamilyMember(accountId, memberId) }) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            Result.NetworkError -> Result.NetworkError
        }

    override suspend fun deleteFavorite(favoriteId: Long): Result<OkResponse> =
        when (val result = safeApiCall(coroutineDispatcher) { retrofitApi.deleteFavorite(favoriteId) }) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            Result.NetworkError -> Result.NetworkError
        }

    /**
     * A Success here only means the request was accepted; the email itself is not confirmed by
     * this result.
     */
    override suspend fun emailReceiptForParking(parkingId: String): Result<OkResponse> =
        when (val result = safeApiCall(coroutineDispatcher) { retrofitApi.emailReceiptForParking(parkingId) }) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            Result.NetworkError -> Result.NetworkError
        }

    override suspend fun emailReceiptForPurchase(purchaseId: String): Result<OkResponse> =
        when (val result = safeApiCall(coroutineDispatcher) { retrofitApi.emailReceiptForPurchase(purchaseId) }) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            Result.NetworkError -> Result.NetworkError
        }

}
