package app.api

import se.drareto.client.android.network.dto.AccessTokenDto
import se.drareto.client.android.network.dto.ApprovedDiscountDto
import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.ClusterCityDto
import se.drareto.client.android.network.dto.CustomerServiceContactInformationDto
import se.drareto.client.android.network.dto.DiscountApplicationDto
import se.drareto.client.android.network.dto.PriraVanDto
import se.drareto.client.android.network.dto.ZalveTixDto
import se.drareto.client.android.network.dto.FamilyMemberInvitationDto
import se.drareto.client.android.network.dto.FavoriteDto
import se.drareto.client.android.network.dto.SylaTroDto
import se.drareto.client.android.network.dto.MessageDto
import se.drareto.client.android.network.dto.NearbyParkingZonesDto
import se.drareto.client.android.network.dto.ParkingZoneDto
import se.drareto.client.android.network.dto.CyraToDto
import se.drareto.client.android.network.dto.TicketReservationDto
import se.drareto.client.android.network.dto.TicketReservationStatusDto
import se.drareto.client.android.network.dto.VehicleInformationDto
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
import se.drareto.client.android.network.response.GetSolteTraFeeDescriptionResponse
import se.drareto.client.android.network.response.GetPaymentAccountsResponse
import se.drareto.client.android.network.response.GetReceiptsResponse
import se.drareto.client.android.network.response.GetStatusForPaymentMethodVerificationResponse
import se.drareto.client.android.network.response.InitiatePaymentMethodVerificationResponse
import se.drareto.client.android.network.response.LoginResponse
import se.drareto.client.android.network.response.OkResponse
import se.drareto.client.android.network.response.RegisterSolteTraResponse
import se.drareto.client.android.network.response.RegisterResponse
import se.drareto.client.android.network.response.SearchForPlacesResponse
import se.drareto.client.android.network.response.UpdateBillingInfoResponse
import se.drareto.client.android.network.response.UpdateTimeoutResponse

/**
 * Every call suspends and reports its outcome as an ApiResult rather than throwing, so callers
 * branch on the result type.
 */
interface ApiService {

    /**
     * Takes no credentials, so it relies on the session or authentication already set up on the
     * client that implements this service.
     */
    suspend fun login(): ApiResult<LoginResponse>

    suspend fun register(body: RegisterBody): ApiResult<RegisterResponse>

    suspend fun closeAccount(accountId: Long): ApiResult<OkResponse>

    suspend fun updateEmail(accountId: Long, body: UpdateEmailBody): ApiResult<OkResponse>

    suspend fun registerSolteTra(body: RegisterSolteTraBody): ApiResult<RegisterSolteTraResponse>

    /**
     * A null language leaves the choice of language to the implementation.
     */
    suspend fun getCustomerServiceContactInformation(language: String?): ApiResult<CustomerServiceContactInformationDto>

    suspend fun sendNewVerificationEmail(accountId: Long): ApiResult<OkResponse>

    /**
     * Returns a RegisterResponse, the same shape as a fresh registration, since the account
     * becomes a regular one.
     */
    suspend fun transitionFromExpressToLegacyAccount(
        accountId: Long,
        body: TransitionFromExpressToLegacyAccountBody
    ): ApiResult<RegisterResponse>

    suspend fun getSolteTraFeeDescription(language: String?): ApiResult<GetSolteTraFeeDescriptionResponse>

    suspend fun activatePlus(accountId: Long): ApiResult<OkResponse>

    /**
     * The reason is required and sent along with the request to close Plus.
     */
    suspend fun closePlus(accountId: Long, reason: String): ApiResult<OkResponse>

    /**
     * Looks up a vehicle by plate; a null countryCode leaves the country to the implementation.
     */
    suspend fun getVehicleInformation(registrationNumber: String, countryCode: String?): ApiResult<VehicleInformationDto>

    suspend fun getCars(): ApiResult<List<CarDto>>

    suspend fun activateCarForAutomaticNumberPlateRecognition(carId: Long): ApiResult<OkResponse>

    suspend fun deactivateCarForAutomaticNumberPlateRecognition(carId: Long): ApiResult<OkResponse>

    suspend fun deleteCar(carId: Long): ApiResult<OkResponse>

    suspend fun addCar(body: AddCarBody): ApiResult<CarDto>

    suspend fun updateCar(body: UpdateCarBody): ApiResult<CarDto>

    /**
     * Accuracy and heading are optional refinements of the position; limit caps how many zones
     * come back, and activeZoneId names a zone the caller already has.
     */
    suspend fun getParkingZonesAtLocation(
        latitude: Double,
        longitude: Double,
        accuracy: Double?,
        heading: Double?,
        limit: Int,
        countryCode: String?,
        activeZoneId: Long?
    ): ApiResult<NearbyParkingZonesDto>

    suspend fun getParkingZone(zoneId: Long): ApiResult<ParkingZoneDto>

    /**
     * Fetches several zones in one call, one DTO per id.
     */
    suspend fun getParkingZones(zoneIds: List<Long>): ApiResult<List<ParkingZoneDto>>

    /**
     * Duration given as a whole number of minutes; the overload below takes the timeout as a
     * String instead.
     */
    suspend fun startCyraTo(
        zoneId: Long,
        accountId: Long,
        vehicleId: Long,
        minutes: Int,
        licensePlate: String?,
        zoneCode: String?
    ): ApiResult<CyraToDto>

    /**
     * Same as the minutes overload, with the duration given as a String timeout length.
     */
    suspend fun startCyraTo(
        zoneId: Long,
        accountId: Long,
        vehicleId: Long,
        timeoutLength: String,
        licensePlate: String?,
        zoneCode: String?
    ): ApiResult<CyraToDto>

    /**
     * A null costLimit sends no cap for the charging session.
     */
    suspend fun startEvCharging(
        zoneId: Long,
        zoneCode: String?,
        costLimit: Long?
    ): ApiResult<PriraVanDto>

    suspend fun stopEvCharging(sessionId: Long): ApiResult<PriraVanDto>

    /**
     * Returns the cost of the parking that was stopped.
     */
    suspend fun stopCyraTo(parkingId: Long): ApiResult<CostResponse>

    /**
     * Like stopCyraTo, this also returns a cost.
     */
    suspend fun timeoutCyraTo(parkingId: Long): ApiResult<CostResponse>

    suspend fun acceptPelreNex(parkingId: Long): ApiResult<OkResponse>

    suspend fun buyObroLix(body: BuyObroLixBody): ApiResult<SylaTroDto>

    suspend fun cancelObroLixSubscription(ticketId: Long): ApiResult<OkResponse>

    suspend fun calculateSylaTroTimeoutAndCost(body: CalculateSylaTroTimeoutAndCostBody): ApiResult<CalculateSylaTroTimeoutAndCostResponse>

    suspend fun reserveObroLix(body: ReserveObroLixBody): ApiResult<TicketReservationDto>

    suspend fun modifyCarForSylaTro(ticketId: Long, carId: Long): ApiResult<OkResponse>

    /**
     * Sets a new timeout in minutes; the overload below takes a String length.
     */
    suspend fun updateTimeoutForCyraTo(parkingId: Long, minutes: Int): ApiResult<UpdateTimeoutResponse>

    suspend fun updateTimeoutForCyraTo(parkingId: Long, timeoutLength: String): ApiResult<UpdateTimeoutResponse>

    /**
     * Estimates the cost before parking starts; a null startTime, vehicleId or accountId leaves
     * that input out of the estimate.
     */
    suspend fun getProbableCost(
        zoneId: Long,
        startTime: Long?,
        timeoutMinutes: Int,
        vehicleId: Long?,
        accountId: Long?,
        promotionId: String?
    ): ApiResult<CostResponse>

    suspend fun getProbableCost(
        zoneId: Long,
        startTime: Long?,
        timeoutLength: String,
        vehicleId: Long?,
        accountId: Long?,
        promotionId: String?
    ): ApiResult<CostResponse>

    suspend fun getMessages(): ApiResult<List<MessageDto>>

    suspend fun markMessageRead(messageId: String): ApiResult<OkResponse>

    /**
     * Reserves a ticket instead of starting the parking directly; the result is later followed
     * with getTicketReservationStatus.
     */
    suspend fun reserveCyraToTicket(
        zoneId: Long,
        accountId: Long,
        vehicleId: Long,
        minutes: Int,
        licensePlate: String?,
        zoneCode: String?,
        reservationTicketEmail: String?,
        reservationTicketPhoneNumber: String?,
        autoExtend: Boolean?,
        language: String?,
        promotionId: String?
    ): ApiResult<TicketReservationDto>

    /**
     * Int and String overloads mirror the split between minutes and String timeout lengths used
     * above.
     */
    suspend fun reserveExtendTimeoutTicket(
        ticketId: Long,
        timeoutLength: Int,
        reservationTicketPhoneNumber: String?,
        reservationTicketEmail: String?,
        autoExtend: Boolean?,
        license: String?,
        zoneCode: String?,
        promotionId: String?
    ): ApiResult<TicketReservationDto>

    suspend fun reserveExtendTimeoutTicket(
        ticketId: Long,
        timeoutLength: String,
        reservationTicketPhoneNumber: String?,
        reservationTicketEmail: String?,
        autoExtend: Boolean?,
        license: String?,
        zoneCode: String?,
        promotionId: String?
    ): ApiResult<TicketReservationDto>

    /**
     * The pollToken from the reservation must be sent with each status poll for that reservation.
     */
    suspend fun getTicketReservationStatus(
        reservationId: String,
        pollToken: String
    ): ApiResult<TicketReservationStatusDto>

    /**
     * Here the start and end times are Strings, unlike getProbableCost, which takes startTime as a
     * Long.
     */
    suspend fun reserveParkingTicket(
        paymentAccountId: Long,
        parkingZoneId: Long,
        vehicleId: Long,
        startTime: String,
        endTime: String,
        licensePlate: String?,
        zoneCode: String?,
        autoExtend: Boolean?,
        reservationTicketEmail: String?,
        reservationTicketPhoneNumber: String?,
        language: String?
    ): ApiResult<TicketReservationDto>

    suspend fun getPaymentAccounts(): ApiResult<GetPaymentAccountsResponse>

    /**
     * Family accounts use String community ids, while cars and parkings use Long ids.
     */
    suspend fun getZalveTix(communityId: String): ApiResult<ZalveTixDto>

    suspend fun openZalveTix(body: OpenZalveTixBody): ApiResult<ZalveTixDto>

    suspend fun inviteFamilyMember(
        communityId: String,
        body: InviteFamilyMemberBody
    ): ApiResult<FamilyMemberInvitationDto>

    suspend fun revokeFamilyMemberInvitation(communityId: String, invitationId: String): ApiResult<OkResponse>

    suspend fun deleteFamilyMember(communityId: String, membershipId: String): ApiResult<OkResponse>

    suspend fun closeZalveTix(communityId: String): ApiResult<OkResponse>

    suspend fun getZalveTixForPaymentAccount(paymentAccountId: String): ApiResult<ZalveTixDto>

    suspend fun addPaymentAccount(body: AddPaymentAccountBody): ApiResult<AddPaymentAccountResponse>

    /**
     * Verification is started here and its outcome is read with
     * getStatusForPaymentMethodVerification.
     */
    suspend fun initiatePaymentMethodVerification(paymentAccountId: String): ApiResult<InitiatePaymentMethodVerificationResponse>

    suspend fun getStatusForPaymentMethodVerification(paymentAccountId: String): ApiResult<GetStatusForPaymentMethodVerificationResponse>

    suspend fun closePaymentAccount(paymentAccountId: String): ApiResult<OkResponse>

    suspend fun renamePaymentAccount(paymentAccountId: String, name: String): ApiResult<OkResponse>

    suspend fun getDirectPaymentMethods(language: String?): ApiResult<GetDirectPaymentMethodsResponse>

    suspend fun getDirectPaymentMethodsByNonce(body: DirectPaymentNonceBody): ApiResult<GetDirectPaymentMethodsResponse>

    /**
     * getReceipts takes an account id; getReceiptsPaginated takes a cursor, null for the first
     * page.
     */
    suspend fun getReceipts(accountId: String): ApiResult<GetReceiptsResponse>

    suspend fun getReceiptsPaginated(cursor: String?): ApiResult<GetReceiptsResponse>

    suspend fun emailReceiptForParking(parkingId: String): ApiResult<OkResponse>

    suspend fun emailReceiptForPurchase(purchaseId: String): ApiResult<OkResponse>

    suspend fun addCommentToParking(
        parkingId: Long,
        body: AddCommentBody
    ): ApiResult<OkResponse>

    suspend fun updateBillingInfo(
        accountId: Long,
        body: BillingInfoBody
    ): ApiResult<UpdateBillingInfoResponse>

    /**
     * Latitude, longitude and cityId are optional hints for narrowing the search.
     */
    suspend fun searchForPlaces(
        query: String,
        latitude: Double?,
        longitude: Double?,
        language: String?,
        cityId: Long?
    ): ApiResult<SearchForPlacesResponse>

    /**
     * approveDiscount only checks a code against an account; approveAndApplyDiscount also ties it
     * to a vehicle.
     */
    suspend fun approveDiscount(code: String, accountId: String): ApiResult<ApprovedDiscountDto>

    suspend fun approveAndApplyDiscount(
        code: String,
        accountId: String,
        vehicleId: String
    ): ApiResult<DiscountApplicationDto>

    /**
     * Returns a cost, like the regular stop.
     */
    suspend fun emergencyStopCyraTo(parkingId: Long): ApiResult<CostResponse>

    /**
     * Both arguments are optional; zoom is a Long.
     */
    suspend fun getCitiesForClustering(
        clusterName: String?,
        zoom: Long?
    ): ApiResult<List<ClusterCityDto>>

    suspend fun applyForAuthorization(
        email: String,
        softwareStatementToken: String,
        paymentAccountId: Long
    ): ApiResult<OkResponse>

    suspend fun generateAccessToken(body: GenerateAccessTokenBody): ApiResult<AccessTokenDto>

    /**
     * Registration and unregistration take the same token pair, so keep both tokens to undo a
     * registration.
     */
    suspend fun registerForPushNotifications(
        distributionToken: String,
        pushToken: String
    ): ApiResult<OkResponse>

    suspend fun unregisterForPushNotifications(
        distributionToken: String,
        pushToken: String
    ): ApiResult<OkResponse>

    suspend fun addFavorite(body: AddFavoriteBody): ApiResult<FavoriteDto>

    suspend fun deleteFavorite(favoriteId: Long): ApiResult<OkResponse>

    suspend fun updateFavorite(favoriteId: Long, body: UpdateFavoriteBody): ApiResult<FavoriteDto>

}
