package app.network.api

import app.api.Api
import app.api.Result
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.FamilyMemberInvitationDto
import se.drareto.client.android.network.dto.NearbyParkingZonesDto
import se.drareto.client.android.network.dto.TicketReservationStatusDto
import se.drareto.client.android.network.dto.VehicleInformationDto
import se.drareto.client.android.network.request.InviteFamilyMemberBody
import se.drareto.client.android.network.response.CostResponse
import se.drareto.client.android.network.response.GetPaymentAccountsResponse
import se.drareto.client.android.network.response.GetReceiptsResponse
import se.drareto.client.android.network.response.GetStatusForPaymentMethodVerificationResponse
import se.drareto.client.android.network.response.InitiatePaymentMethodVerificationResponse
import se.drareto.client.android.network.response.LoginResponse
import se.drareto.client.android.network.retrofit.RetrofitApi

// Wraps the calls to the Retrofit API in a safe call on the coroutine dispatcher: parking zones,
// payment accounts, probable cost, receipts, payment method verification, ticket reservation
// and vehicle information, family invitations and login.
internal class ApiImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val retrofitApi: RetrofitApi
) : Api {

    override suspend fun getParkingZonesAtLocation(
        latitude: Double,
        longitude: Double,
        radius: Double?,
        distance: Double?,
        limit: Int,
        filter: String,
        zoneId: Long?
    ): Result<NearbyParkingZonesDto> =
        safeApiCall(coroutineDispatcher) {
            // Arguments are passed by position, and radius and distance are both Double?, so
            // swapping them still compiles but sends each value as the other parameter. Keep this
            // order in step with the RetrofitApi signature.
            retrofitApi.getParkingZonesAtLocation(
                latitude,
                longitude,
                radius,
                distance,
                limit,
                filter,
                zoneId
            )
        }

    override suspend fun getPaymentAccounts(): Result<GetPaymentAccountsResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.getPaymentAccounts()
        }

    /**
     * Only durationMinutes is required among the time values. A null startTime or endTime is
     * handed on unchanged rather than filled in here.
     */
    override suspend fun getProbableCost(
        zoneId: Long,
        startTime: Long?,
        durationMinutes: Int,
        vehicleId: Long?,
        endTime: Long?,
        licensePlateNumber: String
    ): Result<CostResponse> =
        safeApiCall(coroutineDispatcher) {
            // startTime, vehicleId and endTime are all Long?, so a reordering here compiles
            // silently and mixes a vehicle id with a timestamp. The order must match
            // RetrofitApi.getProbableCost exactly.
            retrofitApi.getProbableCost(
                zoneId,
                startTime,
                durationMinutes,
                vehicleId,
                endTime,
                licensePlateNumber
            )
        }

    override suspend fun getReceipts(paymentAccountId: String): Result<GetReceiptsResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.getReceipts(paymentAccountId)
        }

    /**
     * This takes the same account id as getReceipts, but it goes to a separate Retrofit method.
     */
    override suspend fun getReceiptsPaginated(paymentAccountId: String): Result<GetReceiptsResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.getReceiptsPaginated(paymentAccountId)
        }

    override suspend fun getStatusForPaymentMethodVerification(paymentMethodId: String): Result<GetStatusForPaymentMethodVerificationResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.getStatusForPaymentMethodVerification(paymentMethodId)
        }

    override suspend fun getTicketReservationStatus(
        ticketReservationId: String,
        accessToken: String
    ): Result<TicketReservationStatusDto> =
        safeApiCall(coroutineDispatcher) {
            // Both arguments are Strings, so swapping the reservation id and the access token
            // would compile. The token is given per call instead of being held by this class.
            retrofitApi.getTicketReservationStatus(
                ticketReservationId,
                accessToken
            )
        }

    override suspend fun getVehicleInformation(
        copReg: String,
        licensePlateNumber: String
    ): Result<VehicleInformationDto> =
        safeApiCall(coroutineDispatcher) {
            // copReg and licensePlateNumber are both Strings, and their order must match the
            // Retrofit method.
            retrofitApi.getVehicleInformation(copReg, licensePlateNumber)
        }

    override suspend fun initiatePaymentMethodVerification(paymentMethodId: String): Result<InitiatePaymentMethodVerificationResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.initiatePaymentMethodVerification(paymentMethodId)
        }

    override suspend fun inviteFamilyMember(paymentAccountId: String, requestBody: InviteFamilyMemberBody): Result<FamilyMemberInvitationDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.inviteFamilyMember(paymentAccountId, requestBody)
        }

    /**
     * Nothing is passed to login, so it sends no credentials from this layer.
     */
    override suspend fun login(): Result<LoginResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.login()
        }
}
