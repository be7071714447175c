package app.network.api

import app.api.ApiService
import app.api.Result
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.AccessTokenDto
import se.drareto.client.android.network.dto.ApprovedDiscountDto
import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.ClusterCityDto
import se.drareto.client.android.network.dto.CustomerServiceContactInformationDto
import se.drareto.client.android.network.dto.CyraToDto
import se.drareto.client.android.network.dto.DiscountApplicationDto
import se.drareto.client.android.network.dto.FamilyMemberInvitationDto
import se.drareto.client.android.network.dto.FavoriteDto
import se.drareto.client.android.network.dto.MessageDto
import se.drareto.client.android.network.dto.NearbyParkingZonesDto
import se.drareto.client.android.network.dto.ParkingZoneDto
import se.drareto.client.android.network.dto.PriraVanDto
import se.drareto.client.android.network.dto.SylaTroDto
import se.drareto.client.android.network.dto.TicketReservationDto
import se.drareto.client.android.network.dto.TicketReservationStatusDto
import se.drareto.client.android.network.dto.VehicleInformationDto
import se.drareto.client.android.network.dto.ZalveTixDto
import se.drareto.client.android.network.request.AddCarBody
import se.drareto.client.android.network.request.AddCommentBody
import se.drareto.client.android.network.request.AddFavoriteBody
import se.drareto.client.android.network.request.AddPaymentAccountBody
import se.drareto.client.android.network.request.BillingInfoBody
import se.drareto.client.android.network.request.BuyObroLixBody
import se.drareto.client.android.network.request.CalculateSylaTroTimeoutAndCostBody
import se.drareto.client.android.network.request.DirectPaymentNonceBody
import se.drareto.client.android.network.request.GenerateAccessTokenBody
import se.drareto.client.android.network.request.InviteFamilyMemberBody
import se.drareto.client.android.network.request.OpenZalveTixBody
import se.drareto.client.android.network.request.RegisterBody
import se.drareto.client.android.network.request.RegisterSolteTraBody
import se.drareto.client.android.network.request.ReserveObroLixBody
import se.drareto.client.android.network.request.TransitionFromExpressToLegacyAccountBody
import se.drareto.client.android.network.request.UpdateCarBody
import se.drareto.client.android.network.request.UpdateEmailBody
import se.drareto.client.android.network.request.UpdateFavoriteBody
import se.drareto.client.android.network.response.AddPaymentAccountResponse
import se.drareto.client.android.network.response.CalculateSylaTroTimeoutAndCostResponse
import se.drareto.client.android.network.response.CostResponse
import se.drareto.client.android.network.response.GetDirectPaymentMethodsResponse
import se.drareto.client.android.network.response.GetPaymentAccountsResponse
import se.drareto.client.android.network.response.GetReceiptsResponse
import se.drareto.client.android.network.response.GetSolteTraFeeDescriptionResponse
import se.drareto.client.android.network.response.GetStatusForPaymentMethodVerificationResponse
import se.drareto.client.android.network.response.InitiatePaymentMethodVerificationResponse
import se.drareto.client.android.network.response.LoginResponse
import se.drareto.client.android.network.response.OkResponse
import se.drareto.client.android.network.response.RegisterResponse
import se.drareto.client.android.network.response.RegisterSolteTraResponse
import se.drareto.client.android.network.response.SearchForPlacesResponse
import se.drareto.client.android.network.response.UpdateBillingInfoResponse
import se.drareto.client.android.network.response.UpdateTimeoutResponse
import se.drareto.client.android.network.retrofit.RetrofitApi

/**
 * Implements ApiService by running each RetrofitApi call through safeApiCall on the injected
 * dispatcher. Every method returns a Result in place of the raw Retrofit value. New endpoints
 * should follow the same pattern to keep callers' handling uniform.
 * Calls whose body is not needed map a successful response to an empty OkResponse.
 */
internal class ApiImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val retrofitApi: RetrofitApi
) : ApiService {
    override suspend fun reserveParkingTicket(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        iso8601Timeout: String,
        paymentAccountId: String,
        paymentReservationId: String,
        paymentMethodType: String,
        paymentMethodIdOrNonce: String,
        paymentMethodSaveForLaterUse: Boolean?,
        paymentMethodProviderName: String,
        deviceData: String
    ): Result<TicketReservationDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.reserveCyraToTicket(parkingZoneId, feeZoneId, carId, iso8601Timeout, paymentAccountId, paymentReservationId, paymentMethodType, paymentMethodIdOrNonce, paymentMethodSaveForLaterUse, paymentMethodProviderName, deviceData)
        }

    override suspend fun acceptPelreNex(localBoundaryCrossedFeeId: Long): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.acceptPelreNex(localBoundaryCrossedFeeId)
        }
        // Only success or failure is kept here: whatever the call returns on success is dropped
        // and replaced by a new OkResponse, so callers never see the server's body. The status
        // code and error are copied into a new HttpError, and NetworkError is passed on as is.
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    override suspend fun activateCarForAutomaticNumberPlateRecognition(carId: Long): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.activateCarForAutomaticNumberPlateRecognition(carId)
        }
        // Same mapping as acceptPelreNex. The response body is discarded on success, and the
        // status code and error are carried over unchanged.
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    override suspend fun activatePlus(peopleId: Long): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.activatePlus(peopleId)
        }
        // Same mapping as acceptPelreNex. A success always yields a fresh OkResponse,
        // whatever the server sent back.
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    /**
     * The body is handed to Retrofit as is, with no check here. Unlike the OkResponse mappers
     * above, the call's result type is returned directly.
     */
    override suspend fun addCar(body: AddCarBody): Result<CarDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.addCar(body)
        }

    override suspend fun addCommentToParking(parkingId: Long, body: AddCommentBody): Result<OkResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.addCommentToParking(parkingId, body)
        }

    override suspend fun addFavorite(body: AddFavoriteBody): Result<FavoriteDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.addFavorite(body)
        }

    override suspend fun addPaymentAccount(body: AddPaymentAccountBody): Result<AddPaymentAccountResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.addPaymentAccount(body)
        }

    override suspend fun applyForAuthorization(applicationFormId: String, discountCode: String, parkingZoneId: Long): Result<OkResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.applyForAuthorization(applicationFormId, discountCode, parkingZoneId)
        }

    /**
     * The discount is approved and applied to the given purchase in one request; approveDiscount
     * below does the approval alone and returns a different DTO.
     */
    override suspend fun approveAndApplyDiscount(
        couponId: String,
        purchaseId: String,
        discountCode: String
    ): Result<DiscountApplicationDto> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.approveAndApplyDiscount(couponId, purchaseId, discountCode)
        }
    }

    override suspend fun approveDiscount(
        couponId: String,
        discountCode: String
    ): Result<ApprovedDiscountDto> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.approveDiscount(couponId, discountCode)
        }
    }

    /**
     * The result is typed as the payment-methods response, so callers get that payload back from
     * setting the nonce, not a plain acknowledgement.
     */
    override suspend fun getDirectPaymentMethodsByNonce(body: DirectPaymentNonceBody): Result<GetDirectPaymentMethodsResponse> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.setDirectPaymentNonce(body)
        }
    }

    override suspend fun buyObroLix(body: BuyObroLixBody): Result<SylaTroDto> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.buyObroLix(body)
        }
    }

    /**
     * This only calculates timeout and cost; buying the ticket is a separate call through
     * buyObroLix.
     */
    override suspend fun calculateSylaTroTimeoutAndCost(body: CalculateSylaTroTimeoutAndCostBody): Result<CalculateSylaTroTimeoutAndCostResponse> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.calculateSylaTroTimeoutAndCost(body)
        }
    }

    /**
     * The success payload is dropped and replaced by a fresh OkResponse, so callers never see what
     * the server returned, only that the call succeeded.
     */
    override suspend fun cancelObroLixSubscription(parkingId: Long): Result<OkResponse> {
        // Failures are rebuilt with the same status code and error so the Result type fits
        // OkResponse; NetworkError carries nothing to copy.
        return when (val res = safeApiCall(coroutineDispatcher) {
            retrofitApi.cancelObroLixSubscription(parkingId)
        }) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(res.httpStatusCode, res.error)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    /**
     * Unlike closePaymentAccount, this returns the response as decoded, with no remapping of the
     * success value.
     */
    override suspend fun closeAccount(customerId: Long): Result<OkResponse> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.closeAccount(customerId)
        }
    }

    override suspend fun closeZalveTix(id: String): Result<OkResponse> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.closeZalveTix(id)
        }
    }

    /**
     * This uses the same remapping as cancelObroLixSubscription. Any success becomes an
     * empty OkResponse, and HTTP and network failures pass through unchanged.
     */
    override suspend fun closePaymentAccount(paymentAccountId: String): Result<OkResponse> {
        return when (val res = safeApiCall(coroutineDispatcher) {
            retrofitApi.closePaymentAccount(paymentAccountId)
        }) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(res.httpStatusCode, res.error)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    override suspend fun closePlus(peopleId: Long, reason: String): Result<OkResponse> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.closePlus(peopleId, reason)
        }
    }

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
     * Both ids are passed to Retrofit in this order: zalveTixId first, then familyMemberId.
     */
    override suspend fun deleteFamilyMember(zalveTixId: String, familyMemberId: String): Result<OkResponse> =
        when (val result = safeApiCall(coroutineDispatcher) { retrofitApi.deleteFamilyMember(zalveTixId, familyMemberId) }) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            Result.NetworkError -> Result.NetworkError
        }

    override suspend fun deleteFavorite(id: Long): Result<OkResponse> =
        when (val result = safeApiCall(coroutineDispatcher) { retrofitApi.deleteFavorite(id) }) {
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
     * A null userId is passed on to Retrofit unchanged rather than being replaced with a
     * default.
     */
    override suspend fun getCitiesForClustering(countryAlpha2Code: String, userId: Long?): Result<List<ClusterCityDto>> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getCitiesForClustering(countryAlpha2Code, userId)
    }

    override suspend fun getCustomerServiceContactInformation(countryAlpha2Code: String): Result<CustomerServiceContactInformationDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getCustomerServiceContactInformation(countryAlpha2Code)
    }

    override suspend fun getDirectPaymentMethods(countryAlpha2Code: String): Result<GetDirectPaymentMethodsResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getDirectPaymentMethods(countryAlpha2Code)
    }

    override suspend fun getSolteTraFeeDescription(countryAlpha2Code: String): Result<GetSolteTraFeeDescriptionResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getSolteTraFeeDescription(countryAlpha2Code)
    }

    override suspend fun getZalveTix(id: String): Result<ZalveTixDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getZalveTix(id)
    }

    /**
     * This calls a different Retrofit method from getZalveTix: it looks the family account up by
     * payment account, and a null id leaves it out of the query.
     */
    override suspend fun getZalveTixForPaymentAccount(defaultPaymentAccountId: String?): Result<ZalveTixDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getZalveTixForPaymentAccount(defaultPaymentAccountId)
    }

    override suspend fun getMessages(): Result<List<MessageDto>> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getMessages()
    }

    override suspend fun getParkingZone(parkingZoneId: Long): Result<ParkingZoneDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getParkingZone(parkingZoneId)
    }

    /**
     * The id list is forwarded exactly as given, including its order, any duplicates and an empty
     * list.
     */
    override suspend fun getParkingZones(parkingZoneIds: List<Long>): Result<List<ParkingZoneDto>> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getParkingZones(parkingZoneIds)
    }

    override suspend fun getParkingZonesAtLocation(
        boundingBoxCenterLatitude: Double,
        boundingBoxCenterLongitude: Double,
        userLatitude: Double?,
        userLongitude: Double?,
        boundingBoxHalfWidthKm: Int,
        countryAlpha2Code: String,
        userId: Long?
    ): Result<NearbyParkingZonesDto> =
        safeApiCall(coroutineDispatcher) {
            // Arguments are passed by position, and the search and user positions are all Double,
            // so swapping them still compiles but sends each value as the other parameter. Keep
            // this order in step with the RetrofitApi signature.
            retrofitApi.getParkingZonesAtLocation(
                boundingBoxCenterLatitude,
                boundingBoxCenterLongitude,
                userLatitude,
                userLongitude,
                boundingBoxHalfWidthKm,
                countryAlpha2Code,
                userId
            )
        }

    override suspend fun getPaymentAccounts(): Result<GetPaymentAccountsResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.getPaymentAccounts()
        }

    /**
     * Only the timeout is required among the time values. A null startTime is handed on unchanged
     * rather than filled in here.
     */
    override suspend fun getProbableCost(
        parkingZoneId: Long,
        feeZoneId: Long?,
        timeout: Int,
        startTime: Long?,
        carId: Long?,
        paymentAccountId: String?
    ): Result<CostResponse> =
        safeApiCall(coroutineDispatcher) {
            // feeZoneId, startTime and carId are all Long?, so a reordering here compiles
            // silently and mixes a car id with a timestamp. The order must match
            // RetrofitApi.getProbableCost exactly.
            retrofitApi.getProbableCost(
                parkingZoneId,
                feeZoneId,
                timeout,
                startTime,
                carId,
                paymentAccountId
            )
        }

    override suspend fun getReceipts(defaultPaymentAccountId: String?): Result<GetReceiptsResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.getReceipts(defaultPaymentAccountId)
        }

    /**
     * This takes the next-page link of the previous receipts response, not an account id.
     */
    override suspend fun getReceiptsPaginated(nextPageUrl: String): Result<GetReceiptsResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.getReceiptsPaginated(nextPageUrl)
        }

    override suspend fun getStatusForPaymentMethodVerification(authenticationId: String): Result<GetStatusForPaymentMethodVerificationResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.getStatusForPaymentMethodVerification(authenticationId)
        }

    override suspend fun getTicketReservationStatus(
        ticketReservationId: String,
        paymentReservationId: String
    ): Result<TicketReservationStatusDto> =
        safeApiCall(coroutineDispatcher) {
            // Both arguments are Strings, so swapping the ticket and payment reservation ids
            // would compile.
            retrofitApi.getTicketReservationStatus(
                ticketReservationId,
                paymentReservationId
            )
        }

    override suspend fun getVehicleInformation(
        licensePlateNumber: String,
        countryAlpha2Code: String
    ): Result<VehicleInformationDto> =
        safeApiCall(coroutineDispatcher) {
            // licensePlateNumber and countryAlpha2Code are both Strings, and their order must
            // match the Retrofit method.
            retrofitApi.getVehicleInformation(licensePlateNumber, countryAlpha2Code)
        }

    override suspend fun initiatePaymentMethodVerification(paymentMethodPreference: String): Result<InitiatePaymentMethodVerificationResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.initiatePaymentMethodVerification(paymentMethodPreference)
        }

    override suspend fun inviteFamilyMember(zalveTixId: String, body: InviteFamilyMemberBody): Result<FamilyMemberInvitationDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.inviteFamilyMember(zalveTixId, body)
        }

    /**
     * Nothing is passed to login, so it sends no credentials from this layer.
     */
    override suspend fun login(): Result<LoginResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.login()
        }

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
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    /**
     * These single-call methods return safeApiCall's Result directly.
     */
    override suspend fun modifyCarForSylaTro(parkingId: Long, carId: Long): Result<OkResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.modifyCarForSylaTro(parkingId, carId)
        }

    override suspend fun openZalveTix(body: OpenZalveTixBody): Result<ZalveTixDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.openZalveTix(body)
        }

    override suspend fun register(body: RegisterBody): Result<RegisterResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.register(body)
        }

    override suspend fun registerSolteTra(body: RegisterSolteTraBody): Result<RegisterSolteTraResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.registerSolteTra(body)
        }

    // The empty response is discarded; a successful call is reported as a default OkResponse.
    override suspend fun registerForPushNotifications(
        service: String,
        token: String
    ): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.registerForPushNotifications(service, token)
        }
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    // The response body is discarded; a successful call is reported as a default OkResponse.
    override suspend fun renamePaymentAccount(
        paymentAccountId: String,
        name: String
    ): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.renamePaymentAccount(paymentAccountId, name)
        }
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            is Result.NetworkError -> Result.NetworkError
        }
    }

    override suspend fun reserveExtendTimeoutTicket(
        parkingId: Long,
        timeoutInMinutes: Int,
        paymentReservationId: String,
        paymentMethodIdOrNonce: String,
        paymentMethodSaveForLaterUse: Boolean?,
        paymentMethodType: String,
        paymentMethodProviderName: String,
        deviceData: String
    ): Result<TicketReservationDto> = safeApiCall(coroutineDispatcher) {
        // Arguments are forwarded in declaration order; swapping adjacent values of the same type,
        // such as paymentReservationId and paymentMethodIdOrNonce, still compiles.
        retrofitApi.reserveExtendTimeoutTicket(
            parkingId,
            timeoutInMinutes,
            paymentReservationId,
            paymentMethodIdOrNonce,
            paymentMethodSaveForLaterUse,
            paymentMethodType,
            paymentMethodProviderName,
            deviceData
        )
    }

    override suspend fun reserveObroLix(body: ReserveObroLixBody): Result<TicketReservationDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.reserveObroLix(body)
        }

    /**
     * paymentMethodSaveForLaterUse is nullable and is left out of the form when not given.
     */
    override suspend fun reserveCyraToTicket(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        timeoutInMinutes: Int,
        paymentAccountId: String,
        paymentReservationId: String,
        paymentMethodType: String,
        paymentMethodIdOrNonce: String,
        paymentMethodSaveForLaterUse: Boolean?,
        paymentMethodProviderName: String,
        deviceData: String
    ): Result<TicketReservationDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.reserveCyraToTicket(
            parkingZoneId = parkingZoneId,
            feeZoneId = feeZoneId,
            carId = carId,
            timeoutInMinutes = timeoutInMinutes,
            paymentAccountId = paymentAccountId,
            paymentReservationId = paymentReservationId,
            paymentMethodType = paymentMethodType,
            paymentMethodIdOrNonce = paymentMethodIdOrNonce,
            paymentMethodSaveForLaterUse = paymentMethodSaveForLaterUse,
            paymentMethodProviderName = paymentMethodProviderName,
            deviceData = deviceData
        )
    }

    override suspend fun revokeFamilyMemberInvitation(
        zalveTixId: String,
        invitationId: String
    ): Result<OkResponse> {
        // Only the success payload is replaced; HttpError keeps the server's status code and
        // error, and NetworkError passes through unchanged.
        val revokeFamilyMemberInvitation = safeApiCall(coroutineDispatcher) {
            retrofitApi.revokeFamilyMemberInvitation(
                zalveTixId = zalveTixId,
                userInviteId = invitationId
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
     * latitude, longitude and userId may be null and are forwarded as they are, so the search can
     * run without a position or a user.
     */
    override suspend fun searchForPlaces(
        searchText: String,
        latitude: Double?,
        longitude: Double?,
        countryAlpha2Code: String,
        userId: Long?
    ): Result<SearchForPlacesResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.searchForPlaces(searchText, latitude, longitude, countryAlpha2Code, userId)
    }

    /**
     * The verification email call wraps its result the same way as revokeFamilyMemberInvitation,
     * so callers see an OkResponse whatever body the server sends.
     */
    override suspend fun sendNewVerificationEmail(userId: Long): Result<OkResponse> {
        val result = safeApiCall(coroutineDispatcher) {
            retrofitApi.sendNewVerificationEmail(userId)
        }
        // The raw response body is discarded; success is mapped to an empty OkResponse.
        return when (result) {
            is Result.Success -> Result.Success(OkResponse())
            is Result.HttpError -> Result.HttpError(result.httpStatusCode, result.error)
            Result.NetworkError -> Result.NetworkError
        }
    }

    /**
     * parkingId may be null; the charging session is then started with only the charge point and
     * payment account.
     */
    override suspend fun startEvCharging(
        chargePointId: Long,
        paymentAccountId: String,
        parkingId: Long?
    ): Result<PriraVanDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.startEvCharging(chargePointId, paymentAccountId, parkingId)
    }

    override suspend fun startCyraTo(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        timeout: Int,
        paymentAccountId: String,
        approvedDiscountId: String?
    ): Result<CyraToDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.startCyraTo(
            parkingZoneId, feeZoneId, carId, timeout, paymentAccountId, approvedDiscountId
        )
    }

    override suspend fun stopEvCharging(priraVanId: Long): Result<PriraVanDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.stopEvCharging(priraVanId)
        }

    override suspend fun stopCyraTo(parkingId: Long): Result<CostResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.stopCyraTo(parkingId)
        }

    /**
     * Timing out calls a separate endpoint from stopCyraTo, though both yield a
     * CostResponse.
     */
    override suspend fun timeoutCyraTo(cyraToId: Long): Result<CostResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.timeoutCyraTo(cyraToId)
        }

    /**
     * The body is sent as given; this class does not check it before the call.
     */
    override suspend fun transitionFromExpressToLegacyAccount(
        solteTraId: Long,
        body: TransitionFromExpressToLegacyAccountBody
    ): Result<RegisterResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.transitionFromExpressToLegacyAccount(solteTraId, body)
    }

    /**
     * The response body is dropped on success and replaced by a fresh OkResponse, so callers get
     * the same type whatever the server returned; HTTP and network errors are rebuilt unchanged
     * because Result is typed by its payload.
     */
    override suspend fun unregisterForPushNotifications(service: String, token: String): Result<OkResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.unregisterForPushNotifications(service, token)
        }.let { response ->
            when (response) {
                is Result.Success -> Result.Success(OkResponse())
                is Result.HttpError -> Result.HttpError(response.httpStatusCode, response.error)
                is Result.NetworkError -> Result.NetworkError
            }
        }

    override suspend fun updateBillingInfo(
        peopleId: Long,
        body: BillingInfoBody
    ): Result<UpdateBillingInfoResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.updateBillingInfo(peopleId, body)
    }

    override suspend fun updateCar(body: UpdateCarBody): Result<CarDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.updateCar(body)
    }

    /**
     * As with unregistering, a success always yields a new empty OkResponse rather than the server
     * body; the status code and error of an HTTP failure are carried over as they are.
     */
    override suspend fun updateEmail(customerId: Long, body: UpdateEmailBody): Result<OkResponse> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.updateEmail(customerId, body)
        }.let { response ->
            when (response) {
                is Result.Success -> Result.Success(OkResponse())
                is Result.HttpError -> Result.HttpError(response.httpStatusCode, response.error)
                is Result.NetworkError -> Result.NetworkError
            }
        }

    override suspend fun updateFavorite(id: Long, body: UpdateFavoriteBody): Result<FavoriteDto> =
        safeApiCall(coroutineDispatcher) {
            retrofitApi.updateFavorite(id, body)
        }

    override suspend fun updateTimeoutForCyraTo(
        parkingId: Long,
        offset: Int
    ): Result<UpdateTimeoutResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.updateTimeoutForCyraTo(parkingId, offset)
    }

    /**
     * The ISO 8601 timeout is passed through as given, leaving the server to decide whether it is
     * valid.
     */
    override suspend fun getProbableCost(
        parkingZoneId: Long,
        feeZoneId: Long?,
        iso8601Timeout: String,
        startTime: Long?,
        carId: Long?,
        paymentAccountId: String?
    ): Result<CostResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.getProbableCost(
            parkingZoneId = parkingZoneId,
            feeZoneId = feeZoneId,
            iso8601Timeout = iso8601Timeout,
            startTime = startTime,
            carId = carId,
            paymentAccountId = paymentAccountId
        )
    }

    /**
     * Every argument is passed in declaration order, so a change to the order of the Retrofit
     * parameters must be matched here, since several are Strings and a swap would still compile.
     */
    override suspend fun reserveExtendTimeoutTicket(
        parkingId: Long,
        iso8601Timeout: String,
        paymentReservationId: String,
        paymentMethodIdOrNonce: String,
        paymentMethodSaveForLaterUse: Boolean?,
        paymentMethodType: String,
        paymentMethodProviderName: String,
        deviceData: String
    ): Result<TicketReservationDto> = safeApiCall(coroutineDispatcher) {
        retrofitApi.reserveExtendTimeoutTicket(
            parkingId,
            iso8601Timeout,
            paymentReservationId,
            paymentMethodIdOrNonce,
            paymentMethodSaveForLaterUse,
            paymentMethodType,
            paymentMethodProviderName,
            deviceData
        )
    }

    override suspend fun startCyraTo(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        iso8601Timeout: String,
        paymentAccountId: String,
        approvedDiscountId: String?
    ): Result<CyraToDto> = safeApiCall(coroutineDispatcher) {
        // Arguments are positional as well; the three Long ids and the Strings can be swapped
        // without a compile error.
        retrofitApi.startCyraTo(parkingZoneId, feeZoneId, carId, iso8601Timeout, paymentAccountId, approvedDiscountId)
    }

    /**
     * This overload sends the timeout as an ISO 8601 string, while the one above takes whole
     * minutes as an Int; both return the same response type, so callers pick by the form of the
     * value they hold.
     */
    override suspend fun updateTimeoutForCyraTo(
        parkingId: Long,
        timeout: String
    ): Result<UpdateTimeoutResponse> = safeApiCall(coroutineDispatcher) {
        retrofitApi.updateTimeoutForCyraTo(parkingId, timeout)
    }
}
