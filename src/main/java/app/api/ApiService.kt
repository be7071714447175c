/*
 * Declares the calls the app makes to its backend: accounts, cars, parking zones, parkings and
 * their timeouts, EV charging, ticket reservations, payment accounts, ZalveTix, receipts,
 * discounts, push registration and favorites. Ids come in two Kotlin types, Long for customers,
 * cars, zones and most parkings, and String for payment accounts, reservations, messages and
 * ZalveTix, so an id of one type will not compile where the other is expected. Several operations
 * come in overload pairs that differ only in whether the end of a parking is an Int of minutes or
 * an ISO 8601 String.
 */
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
 * Every call suspends and reports its outcome as a Result rather than throwing, so callers
 * branch on the result type. The parameters follow RetrofitApi, which names what goes on the wire.
 */
interface ApiService {

    /**
     * Takes no arguments, so whatever identifies the user must already be held by the ApiService
     * instance, which AuthRepository.authenticate builds from an optional AuthUser.
     */
    suspend fun login(): Result<LoginResponse>

    /**
     * Answers with the same RegisterResponse type as transitionFromExpressToLegacyAccount, so both
     * results can be handled by the same code.
     */
    suspend fun register(body: RegisterBody): Result<RegisterResponse>

    suspend fun closeAccount(customerId: Long): Result<OkResponse>

    suspend fun updateEmail(customerId: Long, body: UpdateEmailBody): Result<OkResponse>

    suspend fun registerSolteTra(body: RegisterSolteTraBody): Result<RegisterSolteTraResponse>

    /**
     * countryAlpha2Code, here and in every other lookup that takes it, is a two-letter ISO 3166-1
     * alpha-2 code such as "SE".
     */
    suspend fun getCustomerServiceContactInformation(countryAlpha2Code: String): Result<CustomerServiceContactInformationDto>

    /**
     * Keyed by a userId, whereas closeAccount and updateEmail take a customerId; the caller must
     * hold the right one.
     */
    suspend fun sendNewVerificationEmail(userId: Long): Result<OkResponse>

    /**
     * Keyed by a solteTraId rather than a customer id.
     */
    suspend fun transitionFromExpressToLegacyAccount(
        solteTraId: Long,
        body: TransitionFromExpressToLegacyAccountBody
    ): Result<RegisterResponse>

    suspend fun getSolteTraFeeDescription(countryAlpha2Code: String): Result<GetSolteTraFeeDescriptionResponse>

    suspend fun activatePlus(peopleId: Long): Result<OkResponse>

    /**
     * Unlike activatePlus, closing needs a reason String as well as the peopleId.
     */
    suspend fun closePlus(peopleId: Long, reason: String): Result<OkResponse>

    suspend fun getVehicleInformation(licensePlateNumber: String, countryAlpha2Code: String): Result<VehicleInformationDto>

    /**
     * A successful empty list and a failed Result are different outcomes, so a failure must not be
     * shown as "no cars".
     */
    suspend fun getCars(): Result<List<CarDto>>

    /**
     * Activation and deactivation answer only with OkResponse, not a CarDto, so the car's new
     * state has to be read again, for example with getCars.
     */
    suspend fun activateCarForAutomaticNumberPlateRecognition(carId: Long): Result<OkResponse>

    suspend fun deactivateCarForAutomaticNumberPlateRecognition(carId: Long): Result<OkResponse>

    suspend fun deleteCar(carId: Long): Result<OkResponse>

    /**
     * Returns the resulting CarDto, so a caller can update its local car list without calling
     * getCars.
     */
    suspend fun addCar(body: AddCarBody): Result<CarDto>

    /**
     * There is no carId parameter, so which car is changed can only be carried inside
     * UpdateCarBody.
     */
    suspend fun updateCar(body: UpdateCarBody): Result<CarDto>

    /**
     * The user's own position and id are optional; radius is half the width of the searched box
     * in kilometres.
     */
    suspend fun getParkingZonesAtLocation(
        boundingBoxCenterLatitude: Double,
        boundingBoxCenterLongitude: Double,
        userLatitude: Double?,
        userLongitude: Double?,
        boundingBoxHalfWidthKm: Int,
        countryAlpha2Code: String,
        userId: Long?
    ): Result<NearbyParkingZonesDto>

    suspend fun getParkingZone(parkingZoneId: Long): Result<ParkingZoneDto>

    /**
     * Batch form of getParkingZone: one call for a list of ids instead of one call per zone.
     */
    suspend fun getParkingZones(parkingZoneIds: List<Long>): Result<List<ParkingZoneDto>>

    /**
     * Duration given as a whole number of minutes; the overload below takes an ISO 8601 timeout
     * instead.
     */
    suspend fun startCyraTo(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        timeout: Int,
        paymentAccountId: String,
        approvedDiscountId: String?
    ): Result<CyraToDto>

    /**
     * Kotlin picks this overload when the timeout argument is a String and the one above when it
     * is an Int; every other parameter is the same in both.
     */
    suspend fun startCyraTo(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        iso8601Timeout: String,
        paymentAccountId: String,
        approvedDiscountId: String?
    ): Result<CyraToDto>

    /**
     * A null parkingId starts a charging session that is not tied to a parking.
     */
    suspend fun startEvCharging(
        chargePointId: Long,
        paymentAccountId: String,
        parkingId: Long?
    ): Result<PriraVanDto>

    /**
     * Keyed by the priraVanId of a session, and answers with the same PriraVanDto type that
     * startEvCharging returns.
     */
    suspend fun stopEvCharging(priraVanId: Long): Result<PriraVanDto>

    /**
     * Takes a parkingId, whereas timeoutCyraTo is keyed by a cyraToId, so the two calls need
     * different ids from the caller.
     */
    suspend fun stopCyraTo(parkingId: Long): Result<CostResponse>

    /**
     * Like stopCyraTo, this also returns a cost.
     */
    suspend fun timeoutCyraTo(cyraToId: Long): Result<CostResponse>

    /**
     * Keyed by localBoundaryCrossedFeeId, an id separate from the parking, zone and car ids used
     * elsewhere.
     */
    suspend fun acceptPelreNex(localBoundaryCrossedFeeId: Long): Result<OkResponse>

    suspend fun buyObroLix(body: BuyObroLixBody): Result<SylaTroDto>

    suspend fun cancelObroLixSubscription(parkingId: Long): Result<OkResponse>

    /**
     * Takes its own body type, not BuyObroLixBody or ReserveObroLixBody, so its inputs have to be
     * built separately.
     */
    suspend fun calculateSylaTroTimeoutAndCost(body: CalculateSylaTroTimeoutAndCostBody): Result<CalculateSylaTroTimeoutAndCostResponse>

    /**
     * Answers with the same TicketReservationDto type as the ticket reservation calls below.
     */
    suspend fun reserveObroLix(body: ReserveObroLixBody): Result<TicketReservationDto>

    /**
     * Both ids are Long, so passing carId and parkingId in the wrong order still compiles; named
     * arguments guard against that.
     */
    suspend fun modifyCarForSylaTro(parkingId: Long, carId: Long): Result<OkResponse>

    /**
     * Sets a new timeout with an offset in minutes; the overload below takes an ISO 8601 timeout.
     */
    suspend fun updateTimeoutForCyraTo(parkingId: Long, offset: Int): Result<UpdateTimeoutResponse>

    /**
     * String counterpart of the offset overload above: same parkingId and the same
     * UpdateTimeoutResponse.
     */
    suspend fun updateTimeoutForCyraTo(parkingId: Long, timeout: String): Result<UpdateTimeoutResponse>

    /**
     * Estimates the cost before parking starts; a null feeZoneId, startTime, carId or
     * paymentAccountId leaves that input out of the estimate.
     */
    suspend fun getProbableCost(
        parkingZoneId: Long,
        feeZoneId: Long?,
        timeout: Int,
        startTime: Long?,
        carId: Long?,
        paymentAccountId: String?
    ): Result<CostResponse>

    /**
     * Differs from the overload above only in the type of the timeout; the four nullable inputs
     * play the same part in both.
     */
    suspend fun getProbableCost(
        parkingZoneId: Long,
        feeZoneId: Long?,
        iso8601Timeout: String,
        startTime: Long?,
        carId: Long?,
        paymentAccountId: String?
    ): Result<CostResponse>

    suspend fun getMessages(): Result<List<MessageDto>>

    /**
     * Answers only with OkResponse, so a read flag shown locally has to be set by the caller or by
     * calling getMessages again.
     */
    suspend fun markMessageRead(messageId: String): Result<OkResponse>

    /**
     * Takes eleven parameters, six of them String and three Long, so a positional call with two
     * swapped ids or strings still compiles; named arguments are the guard.
     */
    suspend fun reserveCyraToTicket(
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
    ): Result<TicketReservationDto>

    /**
     * Int and String overloads mirror the split between minutes and ISO 8601 timeouts used above.
     */
    suspend fun reserveExtendTimeoutTicket(
        parkingId: Long,
        timeoutInMinutes: Int,
        paymentReservationId: String,
        paymentMethodIdOrNonce: String,
        paymentMethodSaveForLaterUse: Boolean?,
        paymentMethodType: String,
        paymentMethodProviderName: String,
        deviceData: String
    ): Result<TicketReservationDto>

    /**
     * Both reserveExtendTimeoutTicket overloads put paymentMethodIdOrNonce and
     * paymentMethodSaveForLaterUse before paymentMethodType, the reverse of reserveCyraToTicket
     * and reserveParkingTicket; because these are Strings, a positional call copied between them
     * compiles with the values swapped.
     */
    suspend fun reserveExtendTimeoutTicket(
        parkingId: Long,
        iso8601Timeout: String,
        paymentReservationId: String,
        paymentMethodIdOrNonce: String,
        paymentMethodSaveForLaterUse: Boolean?,
        paymentMethodType: String,
        paymentMethodProviderName: String,
        deviceData: String
    ): Result<TicketReservationDto>

    /**
     * Polled for a reservation: the ticket reservation and the payment reservation made for it.
     */
    suspend fun getTicketReservationStatus(
        ticketReservationId: String,
        paymentReservationId: String
    ): Result<TicketReservationStatusDto>

    /**
     * Same reservation as reserveCyraToTicket, with the end given as an ISO 8601 timeout.
     */
    suspend fun reserveParkingTicket(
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
    ): Result<TicketReservationDto>

    suspend fun getPaymentAccounts(): Result<GetPaymentAccountsResponse>

    /**
     * Family accounts use String ids, while cars and parkings use Long ids.
     */
    suspend fun getZalveTix(id: String): Result<ZalveTixDto>

    /**
     * Answers with the same ZalveTixDto type as getZalveTix.
     */
    suspend fun openZalveTix(body: OpenZalveTixBody): Result<ZalveTixDto>

    suspend fun inviteFamilyMember(
        zalveTixId: String,
        body: InviteFamilyMemberBody
    ): Result<FamilyMemberInvitationDto>

    /**
     * revokeFamilyMemberInvitation takes an invitationId and deleteFamilyMember a familyMemberId;
     * both sit next to a String zalveTixId, so swapped arguments compile.
     */
    suspend fun revokeFamilyMemberInvitation(zalveTixId: String, invitationId: String): Result<OkResponse>

    suspend fun deleteFamilyMember(zalveTixId: String, familyMemberId: String): Result<OkResponse>

    suspend fun closeZalveTix(id: String): Result<OkResponse>

    /**
     * defaultPaymentAccountId may be null, as in getReceipts.
     */
    suspend fun getZalveTixForPaymentAccount(defaultPaymentAccountId: String?): Result<ZalveTixDto>

    suspend fun addPaymentAccount(body: AddPaymentAccountBody): Result<AddPaymentAccountResponse>

    suspend fun initiatePaymentMethodVerification(paymentMethodPreference: String): Result<InitiatePaymentMethodVerificationResponse>

    /**
     * Keyed by an authenticationId rather than by a payment account id.
     */
    suspend fun getStatusForPaymentMethodVerification(authenticationId: String): Result<GetStatusForPaymentMethodVerificationResponse>

    suspend fun closePaymentAccount(paymentAccountId: String): Result<OkResponse>

    /**
     * Both arguments are Strings, id first and new name second, so swapping them still compiles.
     */
    suspend fun renamePaymentAccount(paymentAccountId: String, name: String): Result<OkResponse>

    suspend fun getDirectPaymentMethods(countryAlpha2Code: String): Result<GetDirectPaymentMethodsResponse>

    /**
     * Finds direct payment methods from a nonce body instead of a country code; both forms answer
     * with the same GetDirectPaymentMethodsResponse type.
     */
    suspend fun getDirectPaymentMethodsByNonce(body: DirectPaymentNonceBody): Result<GetDirectPaymentMethodsResponse>

    /**
     * getReceipts takes an optional account id; getReceiptsPaginated takes the next-page link of
     * the previous response.
     */
    suspend fun getReceipts(defaultPaymentAccountId: String?): Result<GetReceiptsResponse>

    suspend fun getReceiptsPaginated(nextPageUrl: String): Result<GetReceiptsResponse>

    /**
     * parkingId is a String here, while every other parkingId in this interface is a Long, so a
     * Long id cannot be passed without converting it.
     */
    suspend fun emailReceiptForParking(parkingId: String): Result<OkResponse>

    suspend fun emailReceiptForPurchase(purchaseId: String): Result<OkResponse>

    suspend fun addCommentToParking(
        parkingId: Long,
        body: AddCommentBody
    ): Result<OkResponse>

    /**
     * Keyed by peopleId, like activatePlus and closePlus.
     */
    suspend fun updateBillingInfo(
        peopleId: Long,
        body: BillingInfoBody
    ): Result<UpdateBillingInfoResponse>

    /**
     * Latitude, longitude and userId are optional.
     */
    suspend fun searchForPlaces(
        searchText: String,
        latitude: Double?,
        longitude: Double?,
        countryAlpha2Code: String,
        userId: Long?
    ): Result<SearchForPlacesResponse>

    /**
     * approveDiscount only checks a code; approveAndApplyDiscount also applies it to a purchase.
     */
    suspend fun approveDiscount(couponId: String, discountCode: String): Result<ApprovedDiscountDto>

    suspend fun approveAndApplyDiscount(
        couponId: String,
        purchaseId: String,
        discountCode: String
    ): Result<DiscountApplicationDto>

    /**
     * Same parkingId and CostResponse as stopCyraTo; nothing in the signature tells the two apart,
     * so choosing this one is the caller's decision.
     */
    suspend fun emergencyStopCyraTo(parkingId: Long): Result<CostResponse>

    /**
     * userId may be null; the result is a list of ClusterCityDto.
     */
    suspend fun getCitiesForClustering(
        countryAlpha2Code: String,
        userId: Long?
    ): Result<List<ClusterCityDto>>

    /**
     * applicationFormId and discountCode are both Strings, so swapping them still compiles.
     */
    suspend fun applyForAuthorization(
        applicationFormId: String,
        discountCode: String,
        parkingZoneId: Long
    ): Result<OkResponse>

    suspend fun generateAccessToken(body: GenerateAccessTokenBody): Result<AccessTokenDto>

    /**
     * Registration and unregistration take the same service and token pair, so keep both to undo
     * a registration.
     */
    suspend fun registerForPushNotifications(
        service: String,
        token: String
    ): Result<OkResponse>

    suspend fun unregisterForPushNotifications(
        service: String,
        token: String
    ): Result<OkResponse>

    /**
     * Returns the stored FavoriteDto; deleteFavorite and updateFavorite then address it by its
     * Long id.
     */
    suspend fun addFavorite(body: AddFavoriteBody): Result<FavoriteDto>

    suspend fun deleteFavorite(id: Long): Result<OkResponse>

    suspend fun updateFavorite(id: Long, body: UpdateFavoriteBody): Result<FavoriteDto>

}
