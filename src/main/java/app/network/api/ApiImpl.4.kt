package app.network.api

import api.Api
import api.Result
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.AccessTokenDto
import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.ClusterCityDto
import se.drareto.client.android.network.dto.CustomerServiceContactInformationDto
import se.drareto.client.android.network.dto.ZalveTixDto
import se.drareto.client.android.network.dto.MessageDto
import se.drareto.client.android.network.dto.ParkingZoneDto
import se.drareto.client.android.network.request.GenerateAccessTokenBody
import se.drareto.client.android.network.response.CostResponse
import se.drareto.client.android.network.response.GetDirectPaymentMethodsResponse
import se.drareto.client.android.network.response.GetSolteTraFeeDescriptionResponse
import se.drareto.client.android.network.retrofit.RetrofitApi

/**
 * Implements Api by passing each call straight to RetrofitApi through safeApiCall, so every method
 * returns a Result instead of the raw Retrofit value. New endpoints should follow the same pattern
 * to keep callers' handling uniform.
 */
class ApiImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val retrofitApi: RetrofitApi,
) : Api {

    override suspend fun emergencyStopCyraTo(parkingId: Long): Result<CostResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.emergencyStopCyraTo(parkingId)
    }

    override suspend fun generateAccessToken(body: GenerateAccessTokenBody): Result<AccessTokenDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.generateAccessToken(body)
    }

    override suspend fun getCars(): Result<List<CarDto>> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getCars()
    }

    /**
     * A null paymentAccountId is passed on to Retrofit unchanged rather than being replaced with a
     * default.
     */
    override suspend fun getCitiesForClustering(clusterId: String, paymentAccountId: Long?): Result<List<ClusterCityDto>> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getCitiesForClustering(clusterId, paymentAccountId)
    }

    override suspend fun getCustomerServiceContactInformation(paymentAccountId: String): Result<CustomerServiceContactInformationDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getCustomerServiceContactInformation(paymentAccountId)
    }

    override suspend fun getDirectPaymentMethods(paymentAccountId: String): Result<GetDirectPaymentMethodsResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getDirectPaymentMethods(paymentAccountId)
    }

    override suspend fun getSolteTraFeeDescription(clusterId: String): Result<GetSolteTraFeeDescriptionResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getSolteTraFeeDescription(clusterId)
    }

    override suspend fun getZalveTix(paymentAccountId: String): Result<ZalveTixDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getZalveTix(paymentAccountId)
    }

    /**
     * This calls a different Retrofit method from getZalveTix even though both take the same
     * argument, so the two are not interchangeable.
     */
    override suspend fun getZalveTixForPaymentAccount(paymentAccountId: String): Result<ZalveTixDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getZalveTixForPaymentAccount(paymentAccountId)
    }

    override suspend fun getMessages(): Result<List<MessageDto>> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getMessages()
    }

    override suspend fun getParkingZone(id: Long): Result<ParkingZoneDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getParkingZone(id)
    }

    /**
     * The id list is forwarded exactly as given, including its order, any duplicates and an empty
     * list.
     */
    override suspend fun getParkingZones(parkingZoneIds: List<Long>): Result<List<ParkingZoneDto>> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getParkingZones(parkingZoneIds)
    }
}
