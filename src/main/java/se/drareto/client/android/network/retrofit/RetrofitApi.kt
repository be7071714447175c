/*
 * Declares HTTP calls to the server's /api/mobile/v2 endpoints as annotated suspend functions, and
 * Retrofit builds the implementation at runtime. Each method maps its Kotlin arguments onto path
 * segments, query parameters, URL-encoded form fields or a request body. That body passes through
 * the Retrofit instance's converter, and the response body is converted back to the declared
 * return type. The interface holds no state and enforces no order of calls. Callers pass in the
 * ids that link one call to another. Several endpoints are declared twice as overloads that differ
 * only in whether the timeout is an Int or a String sent under another parameter name.
 */
package se.drareto.client.android.network.retrofit

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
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
import se.drareto.client.android.network.request.CalculateSylaTroTimeoutBody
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
import se.drareto.client.android.network.response.CalculateSylaTroTimeoutResponse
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
 * These are suspend functions that return a body type directly, so a non-2xx response throws
 * retrofit2.HttpException instead of returning. Only the methods declared as Response<Unit> hand
 * the status back for the caller to check. Each path given in an annotation starts with a slash,
 * so Retrofit resolves it from the root of the base URL's host and drops any path the base URL
 * carries.
 */
interface RetrofitApi {
    /**
     * Takes no paging or filter parameters, so the whole list arrives in one response.
     */
    @GET("/api/mobile/v2/messages")
    suspend fun getMessages(): List<MessageDto>

    @PUT("/api/mobile/v2/messages/{messageId}")
    suspend fun markMessageRead(@Path("messageId") messageId: String): ResponseBody

    /**
     * The wire names differ from the Kotlin names: licensePlateNumber goes out as licenseNbr and
     * countryAlpha2Code as countryCode. Both are non-null, so both always appear in the query
     * string.
     */
    @GET("/api/mobile/v2/vehicle-information")
    suspend fun getVehicleInformation(
        @Query("licenseNbr") licensePlateNumber: String,
        @Query("countryCode") countryAlpha2Code: String
    ): VehicleInformationDto

    /**
     * Nothing goes in the URL; the whole request is the converted GenerateAccessTokenBody.
     */
    @POST("/api/mobile/v2/payments/access-tokens")
    suspend fun generateAccessToken(@Body body: GenerateAccessTokenBody): AccessTokenDto

    /**
     * solteTraId fills the {accountId} segment. The reply is parsed as RegisterResponse, the same
     * type that register returns.
     */
    @POST("/api/mobile/v2/express-accounts/{accountId}/transition-to-legacy-driver-account")
    suspend fun transitionFromExpressToLegacyAccount(
        @Path("accountId") solteTraId: Long,
        @Body body: TransitionFromExpressToLegacyAccountBody
    ): RegisterResponse

    /**
     * Both ids are Strings in separate path segments, so the compiler cannot catch a swap.
     * ticketReservationId must come first and paymentReservationId second.
     */
    @GET("/api/mobile/v2/ticket-reservations/{ticketReservationId}/payment-reservations/{paymentReservationId}")
    suspend fun getTicketReservationStatus(
        @Path("ticketReservationId") ticketReservationId: String,
        @Path("paymentReservationId") paymentReservationId: String
    ): TicketReservationStatusDto

    /**
     * Sends no path, query or body data of its own.
     */
    @GET("/api/mobile/v2/people/login")
    suspend fun login(): LoginResponse

    @GET("/api/mobile/v2/places/search")
    suspend fun searchForPlaces(
        @Query("query") searchText: String,
        @Query("lat") latitude: Double?,
        @Query("long") longitude: Double?,
        @Query("countryCode") countryAlpha2Code: String,
        @Query("userId") userId: Long?
    ): SearchForPlacesResponse

    /**
     * A List argument repeats the parameter once per element, so listOf(3L, 7L) yields ?id=3&id=7.
     * An empty list sends no id parameter at all.
     */
    @GET("/api/mobile/v2/parking-zones")
    suspend fun getParkingZones(@Query("id") parkingZoneIds: List<Long>): List<ParkingZoneDto>

    /**
     * countryCode is always sent; userId is dropped from the URL when null.
     */
    @GET("/api/mobile/v2/parking-zones/city-search")
    suspend fun getCitiesForClustering(
        @Query("countryCode") countryAlpha2Code: String,
        @Query("userId") userId: Long?
    ): List<ClusterCityDto>

    /**
     * The country code is the only input and is always sent.
     */
    @GET("/api/mobile/v2/contact-info")
    suspend fun getCustomerServiceContactInformation(
        @Query("countryCode") countryAlpha2Code: String
    ): CustomerServiceContactInformationDto

    /**
     * This overload sends the duration as an Int under timeout. The String overload below hits the
     * same URL under iso8601Timeout, so one request never carries both. Kotlin picks the overload
     * by argument type. feeZoneId, startTime, carId and paymentAccountId are left out when null,
     * while parkingZoneId is always sent.
     */
    @GET("/api/mobile/v2/parkings/short-term/probable-cost")
    suspend fun getProbableCost(
        @Query("parkingZoneId") parkingZoneId: Long,
        @Query("feeZoneId") feeZoneId: Long?,
        @Query("timeout") timeout: Int,
        @Query("startTime") startTime: Long?,
        @Query("carId") carId: Long?,
        @Query("paymentAccountId") paymentAccountId: String?
    ): CostResponse

    /**
     * Same endpoint and the same null rules as the Int overload. Only the timeout's type and
     * parameter name differ: a String argument goes out as iso8601Timeout.
     */
    @GET("/api/mobile/v2/parkings/short-term/probable-cost")
    suspend fun getProbableCost(
        @Query("parkingZoneId") parkingZoneId: Long,
        @Query("feeZoneId") feeZoneId: Long?,
        @Query("iso8601Timeout") iso8601Timeout: String,
        @Query("startTime") startTime: Long?,
        @Query("carId") carId: Long?,
        @Query("paymentAccountId") paymentAccountId: String?
    ): CostResponse

    /**
     * Takes the zone id as a path segment, unlike getParkingZones, which sends ids as repeated
     * query parameters.
     */
    @GET("/api/mobile/v2/parking-zones/{parkingZoneId}")
    suspend fun getParkingZone(@Path("parkingZoneId") parkingZoneId: Long): ParkingZoneDto

    /**
     * searchLat, searchLong, radius and countryCode are always sent. userLat, userLong and userId
     * are omitted when null, so the search centre and the user's position are separate inputs.
     * radius is an Int, so only whole numbers reach the server.
     */
    @GET("/api/mobile/v2/parking-zones/location-search")
    suspend fun getParkingZonesAtLocation(
        @Query("searchLat") boundingBoxCenterLatitude: Double,
        @Query("searchLong") boundingBoxCenterLongitude: Double,
        @Query("userLat") userLatitude: Double?,
        @Query("userLong") userLongitude: Double?,
        @Query("radius") boundingBoxHalfWidthKm: Int,
        @Query("countryCode") countryAlpha2Code: String,
        @Query("userId") userId: Long?
    ): NearbyParkingZonesDto

    /**
     * Form-encoded PUT. The Int goes in the request body as offset=<n>, not in the query string,
     * and parkingId fills the path.
     */
    @PUT("/api/mobile/v2/parkings/short-term/{parkingId}/timeout")
    @FormUrlEncoded
    suspend fun updateTimeoutForCyraTo(
        @Path("parkingId") parkingId: Long,
        @Field("offset") offset: Int
    ): UpdateTimeoutResponse

    /**
     * Same verb and path as the Int overload, but the String travels as the iso8601Timeout form
     * field. Kotlin chooses by whether an Int or a String is passed.
     */
    @PUT("/api/mobile/v2/parkings/short-term/{parkingId}/timeout")
    @FormUrlEncoded
    suspend fun updateTimeoutForCyraTo(
        @Path("parkingId") parkingId: Long,
        @Field("iso8601Timeout") timeout: String
    ): UpdateTimeoutResponse

    /**
     * A POST with no body parameters, so the body is empty. This method, emergencyStopCyraTo and
     * stopCyraTo differ only in the last path segment and share CostResponse.
     */
    @POST("/api/mobile/v2/parkings/short-term/{parkingId}/timed-out")
    suspend fun timeoutCyraTo(@Path("parkingId") parkingId: Long): CostResponse

    /**
     * Takes the same parkingId as the other two calls but reaches the emergency-stop segment.
     */
    @POST("/api/mobile/v2/parkings/short-term/{parkingId}/emergency-stop")
    suspend fun emergencyStopCyraTo(@Path("parkingId") parkingId: Long): CostResponse

    /**
     * Reaches the park-out segment. All three calls have identical signatures, so choosing the
     * wrong one still compiles.
     */
    @POST("/api/mobile/v2/parkings/short-term/{parkingId}/park-out")
    suspend fun stopCyraTo(@Path("parkingId") parkingId: Long): CostResponse


    /**
     * Although this is a POST, reason travels in the query string and the body is empty.
     */
    @POST("/api/mobile/v2/payment-method-verification/initiate")
    suspend fun initiatePaymentMethodVerification(
        @Query("reason") paymentMethodPreference: String
    ): InitiatePaymentMethodVerificationResponse

    /**
     * The only input is authenticationId, sent as a query parameter.
     */
    @GET("/api/mobile/v2/payment-method-verification/status")
    suspend fun getStatusForPaymentMethodVerification(
        @Query("authenticationId") authenticationId: String
    ): GetStatusForPaymentMethodVerificationResponse


    // Use this URL to dispatch reserve long-term ticket requests
    @POST("/api/mobile/v2/ticket-reservations/ltt")
    suspend fun reserveObroLix(@Body body: ReserveObroLixBody): TicketReservationDto

    // Use this URL to dispatch reserve short-term parking ticket requests
    @FormUrlEncoded
    @POST("/api/mobile/v2/ticket-reservations/stt")
    suspend fun reserveCyraToTicket(
        @Field("parkingZoneId") parkingZoneId: Long,
        @Field("feeZoneId") feeZoneId: Long,
        @Field("carId") carId: Long,
        @Field("timeout") timeoutInMinutes: Int,
        @Field("paymentAccountId") paymentAccountId: String,
        @Field("paymentReservationId") paymentReservationId: String,
        @Field("paymentMethodType") paymentMethodType: String,
        @Field("paymentMethodReference") paymentMethodIdOrNonce: String,
        @Field("paymentMethodSaveForLaterUse") paymentMethodSaveForLaterUse: Boolean?,
        @Field("paymentMethodProviderName") paymentMethodProviderName: String,
        @Field("deviceData") deviceData: String
    ): TicketReservationDto

    // Use this URL to dispatch reserve short-term parking ticket requests
    @FormUrlEncoded
    @POST("/api/mobile/v2/ticket-reservations/stt")
    suspend fun reserveCyraToTicket(
        @Field("parkingZoneId") parkingZoneId: Long,
        @Field("feeZoneId") feeZoneId: Long,
        @Field("carId") carId: Long,
        @Field("iso8601Timeout") iso8601Timeout: String,
        @Field("paymentAccountId") paymentAccountId: String,
        @Field("paymentReservationId") paymentReservationId: String,
        @Field("paymentMethodType") paymentMethodType: String,
        @Field("paymentMethodReference") paymentMethodIdOrNonce: String,
        @Field("paymentMethodSaveForLaterUse") paymentMethodSaveForLaterUse: Boolean?,
        @Field("paymentMethodProviderName") paymentMethodProviderName: String,
        @Field("deviceData") deviceData: String
    ): TicketReservationDto

    // Use this URL to dispatch extend-timeout ticket requests
    @PUT("/api/mobile/v2/ticket-reservations/stt/{parkingId}/extend-timeout")
    @FormUrlEncoded
    suspend fun reserveExtendTimeoutTicket(
        @Path("parkingId") parkingId: Long,
        @Field("offset") timeoutInMinutes: Int,
        @Field("paymentReservationId") paymentReservationId: String,
        @Field("paymentMethodReference") paymentMethodIdOrNonce: String,
        @Field("paymentMethodSaveForLaterUse") paymentMethodSaveForLaterUse: Boolean?,
        @Field("paymentMethodType") paymentMethodType: String,
        @Field("paymentMethodProviderName") paymentMethodProviderName: String,
        @Field("deviceData") deviceData: String
    ): TicketReservationDto

    // Use this URL to dispatch extend-timeout ticket requests
    @PUT("/api/mobile/v2/ticket-reservations/stt/{parkingId}/extend-timeout")
    @FormUrlEncoded
    suspend fun reserveExtendTimeoutTicket(
        @Path("parkingId") parkingId: Long,
        @Field("iso8601Timeout") iso8601Timeout: String,
        @Field("paymentReservationId") paymentReservationId: String,
        @Field("paymentMethodReference") paymentMethodIdOrNonce: String,
        @Field("paymentMethodSaveForLaterUse") paymentMethodSaveForLaterUse: Boolean?,
        @Field("paymentMethodType") paymentMethodType: String,
        @Field("paymentMethodProviderName") paymentMethodProviderName: String,
        @Field("deviceData") deviceData: String
    ): TicketReservationDto


    /**
     * carId travels in the query string of a POST with an empty body. The raw ResponseBody comes
     * back without conversion.
     */
    @POST("/api/mobile/v2/anpr/activate")
    suspend fun activateCarForAutomaticNumberPlateRecognition(
        @Query("carId") carId: Long
    ): ResponseBody

    /**
     * The matching DELETE uses a different path, deactivate rather than activate, and again passes
     * carId as a query parameter.
     */
    @DELETE("/api/mobile/v2/anpr/deactivate")
    suspend fun deactivateCarForAutomaticNumberPlateRecognition(
        @Query("carId") carId: Long
    ): ResponseBody

    /**
     * Shares its path and response type with setDirectPaymentNonce, so both calls yield the same
     * response shape.
     */
    @GET("/api/mobile/v2/direct-payment-methods")
    suspend fun getDirectPaymentMethods(
        @Query("countryCode") countryAlpha2Code: String
    ): GetDirectPaymentMethodsResponse

    /**
     * The nonce goes in the converted body. The reply parses as GetDirectPaymentMethodsResponse,
     * the same type as the GET on this path.
     */
    @POST("/api/mobile/v2/direct-payment-methods")
    suspend fun setDirectPaymentNonce(
        @Body body: DirectPaymentNonceBody
    ): GetDirectPaymentMethodsResponse

    /**
     * couponId fills the {discountId} segment. discountCode goes in the query string even though
     * this is a POST.
     */
    @POST("/api/mobile/v2/discounts/{discountId}/approve")
    suspend fun approveDiscount(
        @Path("discountId") couponId: String,
        @Query("discountCode") discountCode: String
    ): ApprovedDiscountDto

    /**
     * Adds a required purchaseId query parameter and returns DiscountApplicationDto instead of
     * ApprovedDiscountDto.
     */
    @POST("/api/mobile/v2/discounts/{discountId}/approve-and-apply")
    suspend fun approveAndApplyDiscount(
        @Path("discountId") couponId: String,
        @Query("purchaseId") purchaseId: String,
        @Query("discountCode") discountCode: String
    ): DiscountApplicationDto


    /**
     * The favorite's id goes in the path and the new values go in the converted body.
     */
    @PUT("/api/mobile/v2/favorites/{favoriteId}")
    suspend fun updateFavorite(
        @Path("favoriteId") id: Long,
        @Body body: UpdateFavoriteBody
    ): FavoriteDto

    /**
     * A POST to the collection path with no id in the URL.
     */
    @POST("/api/mobile/v2/favorites")
    suspend fun addFavorite(@Body body: AddFavoriteBody): FavoriteDto

    /**
     * Deletes by path id and returns the raw body.
     */
    @DELETE("/api/mobile/v2/favorites/{favoriteId}")
    suspend fun deleteFavorite(@Path("favoriteId") id: Long): ResponseBody

    /**
     * getCars, addCar, updateCar and deleteCar share one path and differ by HTTP verb.
     */
    @GET("/api/mobile/v2/personalized-cars")
    suspend fun getCars(): List<CarDto>

    @POST("/api/mobile/v2/personalized-cars")
    suspend fun addCar(@Body body: AddCarBody): CarDto

    /**
     * No id in the path or query; the request is the converted UpdateCarBody alone.
     */
    @PUT("/api/mobile/v2/personalized-cars")
    suspend fun updateCar(@Body body: UpdateCarBody): CarDto

    /**
     * The DELETE on the shared path identifies the car through the carId query parameter.
     */
    @DELETE("/api/mobile/v2/personalized-cars")
    suspend fun deleteCar(@Query("carId") carId: Long): ResponseBody


    /**
     * chargePointId and paymentAccountId are always sent. parkingId is omitted when null, so such
     * a call sends only the other two.
     */
    @POST("/api/mobile/v2/charge-sessions")
    suspend fun startEvCharging(
        @Query("chargePointId") chargePointId: Long,
        @Query("paymentAccountId") paymentAccountId: String,
        @Query("parkingId") parkingId: Long?
    ): PriraVanDto

    /**
     * The session id fills the path and the POST carries an empty body.
     */
    @POST("/api/mobile/v2/charge-sessions/{chargeSessionId}/stop")
    suspend fun stopEvCharging(
        @Path("chargeSessionId") chargeSessionId: Long,
    ): PriraVanDto


    /**
     * The whole request is the converted RegisterSolteTraBody.
     */
    @POST("/api/mobile/v2/express-accounts")
    suspend fun registerSolteTra(@Body body: RegisterSolteTraBody): RegisterSolteTraResponse

    /**
     * The country code is sent as countryCode.
     */
    @GET("/api/mobile/v2/express-account-fee-description")
    suspend fun getSolteTraFeeDescription(
        @Query("countryCode") countryAlpha2Code: String
    ): GetSolteTraFeeDescriptionResponse

    /**
     * Unlike most DELETEs here, the reply is parsed as OkResponse rather than returned raw or as
     * Response<Unit>.
     */
    @DELETE("/api/mobile/v2/family-accounts/{id}")
    suspend fun closeZalveTix(@Path("id") id: String): OkResponse

    /**
     * The body is converted, and the reply is parsed as AddPaymentAccountResponse.
     */
    @POST("/api/mobile/v2/payment-accounts")
    suspend fun addPaymentAccount(@Body body: AddPaymentAccountBody): AddPaymentAccountResponse

    /**
     * A null defaultPaymentAccountId leaves the parameter out, giving a bare GET on
     * /api/mobile/v2/purchases.
     */
    @GET("/api/mobile/v2/purchases")
    suspend fun getReceipts(
        @Query("paymentAccountId") defaultPaymentAccountId: String?
    ): GetReceiptsResponse

    @GET
    suspend fun getReceiptsPaginated(@Url nextPageUrl: String): GetReceiptsResponse

    /**
     * Response<Unit> means a non-2xx status does not throw; the caller reads the code from the
     * Response, and the body is discarded. service and token go out as form fields.
     */
    @POST("/api/mobile/v2/push-notification-registrations")
    @FormUrlEncoded
    suspend fun registerForPushNotifications(
        @Field("service") service: String,
        @Field("token") token: String
    ): Response<Unit>

    /**
     * The DELETE on the same path sends service and token as query parameters instead of form
     * fields.
     */
    @DELETE("/api/mobile/v2/push-notification-registrations")
    suspend fun unregisterForPushNotifications(
        @Query("service") service: String,
        @Query("token") token: String
    ): Response<Unit>

    /**
     * parkingId is a Long path segment and the comment text travels in the converted body.
     */
    @POST("/api/mobile/v2/parkings/{parkingId}/comment")
    suspend fun addCommentToParking(
        @Path("parkingId") parkingId: Long,
        @Body body: AddCommentBody
    ): OkResponse

    /**
     * A single form field is the whole request body.
     */
    @POST("/api/mobile/v2/local-boundary-crossed-fee/accept")
    @FormUrlEncoded
    suspend fun acceptPelreNex(
        @Field("localBoundaryCrossedFeeId") localBoundaryCrossedFeeId: Long
    ): ResponseBody

    /**
     * discountCode goes out as the form field code, parkingZoneId as a form field, and
     * applicationFormId fills the path.
     */
    @POST("/api/mobile/v2/membership/application-forms/{applicationFormId}")
    @FormUrlEncoded
    suspend fun applyForAuthorization(
        @Path("applicationFormId") applicationFormId: String,
        @Field("code") discountCode: String,
        @Field("parkingZoneId") parkingZoneId: Long
    ): OkResponse

    /**
     * userId fills the {peopleId} segment, and the POST carries an empty body.
     */
    @POST("/api/mobile/v2/people/{peopleId}/send-new-verification-email")
    suspend fun sendNewVerificationEmail(@Path("peopleId") userId: Long): ResponseBody

    /**
     * peopleId fills the path and the converted UpdateEmailBody is the request body.
     */
    @POST("/api/mobile/v2/people/{peopleId}/update-email")
    suspend fun updateEmail(
        @Path("peopleId") peopleId: Long,
        @Body body: UpdateEmailBody
    ): ResponseBody

    /**
     * Same path pattern as updateEmail; the reply is parsed as UpdateBillingInfoResponse.
     */
    @POST("/api/mobile/v2/people/{peopleId}/update-billing-info")
    suspend fun updateBillingInfo(
        @Path("peopleId") peopleId: Long,
        @Body body: BillingInfoBody
    ): UpdateBillingInfoResponse

    /**
     * Returns RegisterResponse, the same type as transitionFromExpressToLegacyAccount.
     */
    @POST("/api/mobile/v2/people/register")
    suspend fun register(@Body body: RegisterBody): RegisterResponse

    /**
     * Takes no parameters of its own.
     */
    @GET("/api/mobile/v2/payment-accounts")
    suspend fun getPaymentAccounts(): GetPaymentAccountsResponse

    /**
     * Returns Response<Unit>, so failure statuses come back for the caller to check instead of
     * throwing. userId fills the {memberId} segment.
     */
    @DELETE("/api/mobile/v2/family-accounts/{zalveTixId}/members/{memberId}")
    suspend fun deleteFamilyMember(
        @Path("zalveTixId") zalveTixId: String,
        @Path("memberId") userId: String
    ): Response<Unit>

    /**
     * userInviteId fills the {invitationId} segment. Like deleteFamilyMember, this returns
     * Response<Unit>.
     */
    @DELETE("/api/mobile/v2/family-accounts/{zalveTixId}/invites/{invitationId}")
    suspend fun revokeFamilyMemberInvitation(
        @Path("zalveTixId") zalveTixId: String,
        @Path("invitationId") userInviteId: String
    ): Response<Unit>

    /**
     * personId is a Long path segment, and the reply is parsed as OkResponse.
     */
    @DELETE("/api/mobile/v2/people/{id}")
    suspend fun closeAccount(@Path("id") personId: Long): OkResponse

    /**
     * A POST with only a path id, so the request body is empty.
     */
    @POST("/api/mobile/v2/people/{peopleId}/plus/activate")
    suspend fun activatePlus(
        @Path("peopleId") peopleId: Long
    ): ResponseBody

    /**
     * A DELETE that carries closeReason in the query string. reason is non-null, so the parameter
     * is always present.
     */
    @DELETE("/api/mobile/v2/people/{peopleId}/plus/close")
    suspend fun closePlus(
        @Path("peopleId") peopleId: Long,
        @Query("closeReason") reason: String
    ): OkResponse

    /**
     * A null defaultPaymentAccountId drops the query parameter, leaving a bare GET on the
     * collection.
     */
    @GET("/api/mobile/v2/family-accounts")
    suspend fun getZalveTixForPaymentAccount(
        @Query("paymentAccountId") defaultPaymentAccountId: String?
    ): ZalveTixDto

    /**
     * The converted OpenZalveTixBody is the whole request, and the reply is parsed as ZalveTixDto
     * like getZalveTix.
     */
    @POST("/api/mobile/v2/family-accounts")
    suspend fun openZalveTix(
        @Body body: OpenZalveTixBody
    ): ZalveTixDto

    /**
     * The String id fills the path, and the reply is parsed as ZalveTixDto like openZalveTix.
     */
    @GET("/api/mobile/v2/family-accounts/{id}")
    suspend fun getZalveTix(@Path("id") id: String): ZalveTixDto

    /**
     * zalveTixId fills the {id} segment and the invite details travel in the body.
     */
    @POST("/api/mobile/v2/family-accounts/{id}/invites")
    suspend fun inviteFamilyMember(
        @Path("id") zalveTixId: String,
        @Body body: InviteFamilyMemberBody
    ): FamilyMemberInvitationDto

    /**
     * The plain String is the entire request body, so its encoding depends on whichever converter
     * factory accepts a String.
     */
    @POST("/api/mobile/v2/payment-accounts/{paymentAccountId}/name")
    suspend fun renamePaymentAccount(
        @Path("paymentAccountId") paymentAccountId: String,
        @Body name: String
    ): ResponseBody

    /**
     * The payment account id is a String path segment, and the raw body is returned.
     */
    @DELETE("/api/mobile/v2/payment-accounts/{paymentAccountId}")
    suspend fun closePaymentAccount(@Path("paymentAccountId") paymentAccountId: String): ResponseBody

    /**
     * carId goes out as a form field, while parkingId fills the long-term path.
     */
    @FormUrlEncoded
    @POST("/api/mobile/v2/parkings/long-term/{parkingId}/modify-car")
    suspend fun modifyCarForSylaTro(
        @Path("parkingId") parkingId: Long,
        @Field("carId") carId: Long
    ): OkResponse

    /**
     * A DELETE on the subscription sub-resource of a long-term parking id.
     */
    @DELETE("/api/mobile/v2/parkings/long-term/{parkingId}/subscription")
    suspend fun cancelObroLixSubscription(@Path("parkingId") parkingId: Long): ResponseBody

    /**
     * Takes the converted body and returns both timeout and cost in
     * CalculateSylaTroTimeoutAndCostResponse.
     */
    @POST("/api/mobile/v2/parkings/long-term/calculate-timeout-and-cost")
    suspend fun calculateSylaTroTimeoutAndCost(
        @Body body: CalculateSylaTroTimeoutAndCostBody
    ): CalculateSylaTroTimeoutAndCostResponse

    /**
     * Same body-in, typed-reply pattern as the call above, but on the calculate-timeout path.
     */
    @POST("/api/mobile/v2/parkings/long-term/calculate-timeout")
    suspend fun calculateSylaTroTimeout(
        @Body body: CalculateSylaTroTimeoutBody
    ): CalculateSylaTroTimeoutResponse

    /**
     * A POST to the long-term collection, parsed as SylaTroDto.
     */
    @POST("/api/mobile/v2/parkings/long-term")
    suspend fun buyObroLix(@Body body: BuyObroLixBody): SylaTroDto

    /**
     * The purchase id is a String here.
     */
    @POST("/api/mobile/v2/purchases/{purchaseId}/email-receipt")
    suspend fun emailReceiptForPurchase(@Path("purchaseId") purchaseId: String): ResponseBody

    /**
     * parkingId is a String here, whereas the other parking endpoints take a Long, so callers must
     * convert it.
     */
    @POST("/api/mobile/v2/parkings/{parkingId}/email-receipt")
    suspend fun emailReceiptForParking(@Path("parkingId") parkingId: String): ResponseBody

    /**
     * Passing "timeout" as an Int sends whole minutes. A null approvedDiscountId is left out of the
     * form.
     */
    @POST("/api/mobile/v2/parkings/short-term")
    @FormUrlEncoded
    suspend fun startCyraTo(
        @Field("parkingZoneId") parkingZoneId: Long,
        @Field("feeZoneId") feeZoneId: Long,
        @Field("carId") carId: Long,
        @Field("timeout") timeout: Int,
        @Field("paymentAccountId") paymentAccountId: String,
        @Field("approvedDiscountId") approvedDiscountId: String?
    ): CyraToDto

    /**
     * String overload of startCyraTo: same path and fields, but the timeout travels as
     * iso8601Timeout. Kotlin picks it when a String is passed.
     */
    @POST("/api/mobile/v2/parkings/short-term")
    @FormUrlEncoded
    suspend fun startCyraTo(
        @Field("parkingZoneId") parkingZoneId: Long,
        @Field("feeZoneId") feeZoneId: Long,
        @Field("carId") carId: Long,
        @Field("iso8601Timeout") iso8601Timeout: String,
        @Field("paymentAccountId") paymentAccountId: String,
        @Field("approvedDiscountId") approvedDiscountId: String?
    ): CyraToDto

}
