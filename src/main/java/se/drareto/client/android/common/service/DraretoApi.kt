/*
 * Declares the Retrofit interface the Android client uses to reach its backend: login and
 * registration, short-term parkings, cars, favorites, zone searches, payment accounts, long-term
 * parkings, addons, family accounts and plus membership. Retrofit turns each annotated method into
 * one request whose path is resolved against a base URL set where the interface is built, except
 * getLatestParkingsPaginated, whose @Url argument gives the location itself. Request-package data
 * classes become serialized bodies, while plain parameters become form fields, query values or
 * path segments. Results are typed by the model and response classes, each wrapped in d_2. The
 * interface keeps no state, so callers supply every id placed in paths and queries.
 */
package se.drareto.client.android.common.service

import l.d_2

import okhttp3.ResponseBody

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

import se.drareto.client.android.common.model.AddonInstance
import se.drareto.client.android.common.model.Car
import se.drareto.client.android.common.model.City
import se.drareto.client.android.common.model.ClusterCity
import se.drareto.client.android.common.model.ZalveTix
import se.drareto.client.android.common.model.FamilyMemberInvitation
import se.drareto.client.android.common.model.Favorite
import se.drareto.client.android.common.model.SylaTro
import se.drareto.client.android.common.model.NearbyParkingZones
import se.drareto.client.android.common.model.Parking
import se.drareto.client.android.common.model.ParkingZone
import se.drareto.client.android.common.service.request.AddCarBody
import se.drareto.client.android.common.service.request.AddCommentBody
import se.drareto.client.android.common.service.request.AddFavoriteBody
import se.drareto.client.android.common.service.request.AddPaymentAccountBody
import se.drareto.client.android.common.service.request.BuyObroLixBody
import se.drareto.client.android.common.service.request.CalculateSylaTroTimeoutBody
import se.drareto.client.android.common.service.request.InviteFamilyMemberBody
import se.drareto.client.android.common.service.request.OpenZalveTixBody
import se.drareto.client.android.common.service.request.RegisterBody
import se.drareto.client.android.common.service.request.UpdateCarBody
import se.drareto.client.android.common.service.request.UpdateFavoriteBody
import se.drareto.client.android.common.service.response.AddPaymentAccountResponse
import se.drareto.client.android.common.service.response.CalculateSylaTroTimeoutResponse
import se.drareto.client.android.common.service.response.CostResponse
import se.drareto.client.android.common.service.response.GetLatestParkingsResponse
import se.drareto.client.android.common.service.response.GetPaymentAccountsResponse
import se.drareto.client.android.common.service.response.LoginResponse
import se.drareto.client.android.common.service.response.OkResponse
import se.drareto.client.android.common.service.response.RegisterResponse
import se.drareto.client.android.common.service.response.SearchForParkingZonesResponse
import se.drareto.client.android.common.service.response.UpdateTimeoutResponse

interface DraretoApi {

    @GET("people/login")
    fun login(): d_2<LoginResponse>

    /**
     * The default null lets callers skip paymentAccountId, and Retrofit leaves null query values
     * out, so a plain call requests latestparkings with no query string.
     */
    @GET("latestparkings")
    fun getLatestParkings(@Query("paymentAccountId") paymentAccountId: String? = null): d_2<GetLatestParkingsResponse>

    @GET
    fun getLatestParkingsPaginated(@Url url: String): d_2<GetLatestParkingsResponse>

    @FormUrlEncoded
    @POST("parkings/short-term")
    fun parkIn(
    		@Field("parkingZoneId") parkingZoneId: Long,
    		@Field("feeZoneId") feeZoneId: Long,
    		@Field("carId") carId: Long,
    		@Field("timeout") timeout: Int,
            @Field("paymentAccountId") paymentAccountId: String?
    ): d_2<Parking>

    /**
     * The id fills the path segment, for example parkingId 42 gives
     * parkings/short-term/42/park-out, and the POST sends no body.
     */
    @POST("parkings/short-term/{parkingId}/park-out")
    fun parkOut(@Path("parkingId") parkingId: Long): d_2<CostResponse>

    /**
     * Annotation order does not matter to Retrofit; offset is the only form field of the PUT, and
     * the parking id goes in the path.
     */
    @PUT("parkings/short-term/{parkingId}/timeout")
    @FormUrlEncoded
    fun updateTimeout(@Path("parkingId") parkingId: Long, @Field("offset") offset: Int): d_2<UpdateTimeoutResponse>

    /**
     * Returns the same CostResponse shape as parkOut.
     */
    @POST("parkings/short-term/{parkingId}/timed-out")
    fun parkingTimedOut(@Path("parkingId") parkingId: Long): d_2<CostResponse>

    @POST("personalized-cars")
    fun addCar(@Body car: AddCarBody): d_2<Car>

    @PUT("personalized-cars")
    fun updateCar(@Body car: UpdateCarBody): d_2<Car>

    /**
     * Unlike add and update, delete sends the car id as a query value, for example
     * personalized-cars?carId=7, and returns the raw response body.
     */
    @DELETE("personalized-cars")
    fun deleteCar(@Query("carId") carId: Long): d_2<ResponseBody>

    /**
     * userLat and userLong are nullable and dropped from the query when null, while the search
     * point, radius and country code are always sent.
     */
    @GET("parking-zones/location-search")
    fun getParkingZonesAtLocation(@Query("searchLat") searchLat: Double,
    							  @Query("searchLong") searchLong: Double,
    							  @Query("userLat") userLat: Double?,
    							  @Query("userLong") userLong: Double?,
    							  @Query("radius") radius: Int,
                                  @Query("countryCode") countryCode: String): d_2<NearbyParkingZones>

    /**
     * Only query and countryCode are always sent; a null latitude or longitude leaves that query
     * value out.
     */
    @GET("parking-zones/search")
    fun searchForParkingZones(@Query("query") query: String,
    						  @Query("lat") latitude: Double?,
    						  @Query("long") longitude: Double?,
                              @Query("countryCode") countryCode: String):
            d_2<SearchForParkingZonesResponse>

    /**
     * Combines a path id with a serialized AddCommentBody.
     */
    @POST("parkings/{parkingId}/comment")
    fun addCommentToParking(@Path("parkingId") parkingId: Long, @Body body: AddCommentBody):
            d_2<OkResponse>

    @GET("parking-zones/{parkingZoneId}")
    fun getParkingZoneWithId(@Path("parkingZoneId") parkingZoneId: Long): d_2<ParkingZone>

    @POST("people/register")
    fun register(@Body registerBody: RegisterBody): d_2<RegisterResponse>

    @POST("favorites")
    fun addFavorite(@Body addFavoriteBody: AddFavoriteBody): d_2<Favorite>

    @PUT("favorites/{favoriteId}")
    fun updateFavorite(@Path("favoriteId") favoriteId: Long,
                       @Body updateFavoriteBody: UpdateFavoriteBody): d_2<Favorite>

    @DELETE("favorites/{favoriteId}")
    fun deleteFavorite(@Path("favoriteId") favoriteId: Long): d_2<ResponseBody>

    @GET("payment-accounts")
    fun getPaymentAccounts(): d_2<GetPaymentAccountsResponse>

    /**
     * Only parkingZoneId and timeout are required; a null feeZoneId, startTime or carId is omitted
     * from the query.
     */
    @GET("parkings/short-term/probable-cost")
    fun getProbableCost(
            @Query("parkingZoneId") parkingZoneId: Long,
            @Query("feeZoneId") feeZoneId: Long?,
            @Query("timeout") timeout: Int,
            @Query("startTime") startTime: Long?,
            @Query("carId") carId: Long?
    ): d_2<CostResponse>

    /**
     * Here parkingId is a String, unlike the Long parking ids elsewhere, and Retrofit URL-encodes
     * it into the path.
     */
    @POST("parkings/{parkingId}/email-receipt")
    fun emailReceipt(@Path("parkingId") parkingId: String): d_2<ResponseBody>

    @GET("cities")
    fun getCities(@Query("countryCode") countryCode: String): d_2<List<City>>

    @POST("payment-accounts")
    fun addPaymentAccount(@Body body: AddPaymentAccountBody): d_2<AddPaymentAccountResponse>

    /**
     * Unlike parkIn, which sends form fields, this sends the whole BuyObroLixBody as a serialized
     * body.
     */
    @POST("parkings/long-term")
    fun buyObroLix(@Body body: BuyObroLixBody): d_2<SylaTro>

    @GET("cities/{cityId}/zones")
    fun getParkingZonesInCity(@Path("cityId") cityId: Long): d_2<List<ParkingZone>>

    /**
     * Takes the car, zone and fee list without any payment account.
     */
    @POST("parkings/long-term/calculate-timeout")
    fun calculateSylaTroTimeout(@Body body: CalculateSylaTroTimeoutBody):
            d_2<CalculateSylaTroTimeoutResponse>

    /**
     * The new carId goes as a form field, and the parking being changed goes in the path.
     */
    @FormUrlEncoded
    @POST("parkings/long-term/{parkingId}/modify-car")
    fun modifyCarForSylaTro(@Path("parkingId") parkingId: Long,
                                    @Field("carId") carId: Long): d_2<OkResponse>

    /**
     * The addon and option ids fill two path segments while parkingId is a form field, for example
     * addons/3/9/activate with body parkingId=42.
     */
    @FormUrlEncoded
    @POST("addons/{addonId}/{optionId}/activate")
    fun activateAddon(@Field("parkingId") parkingId: Long,
                      @Path("addonId") addonId: Long,
                      @Path("optionId") optionId: Long): d_2<AddonInstance>

    /**
     * Mirrors activateAddon, with the same path and field layout.
     */
    @FormUrlEncoded
    @POST("addons/{addonId}/{optionId}/deactivate")
    fun deactivateAddon(@Field("parkingId") parkingId: Long,
                        @Path("addonId") addonId: Long,
                        @Path("optionId") optionId: Long): d_2<AddonInstance>

    @DELETE("parkings/long-term/{parkingId}/subscription")
    fun cancelObroLixSubscription(@Path("parkingId") parkingId: Long): d_2<ResponseBody>

    @GET("family-accounts/{id}")
    fun getZalveTix(@Path("id") zalveTixId: String): d_2<ZalveTix>

    @POST("family-accounts")
    fun openZalveTix(
        @Body body: OpenZalveTixBody
    ): d_2<ZalveTix>

    @GET("family-accounts")
    fun getZalveTixForPaymentAccount(
        @Query("paymentAccountId") paymentAccountId: String
    ): d_2<ZalveTix>

    @DELETE("family-accounts/{id}")
    fun closeZalveTix(@Path("id") zalveTixId: String): d_2<OkResponse>

    /**
     * closeReason travels in the query string because this DELETE has no body.
     */
    @DELETE("people/{peopleId}/plus/close")
    fun closePlus(@Path("peopleId") peopleId: Long, @Query("closeReason")
    closeReason: String): d_2<OkResponse>

    @POST("people/{peopleId}/plus/activate")
    fun activatePlus(@Path("peopleId") peopleId: Long): d_2<ResponseBody>

    /**
     * Family account ids are Strings in the path, while the invitation details go in the body.
     */
    @POST("family-accounts/{id}/invites")
    fun inviteFamilyMember(
            @Path("id") zalveTixId: String,
            @Body inviteFamilyMemberBody: InviteFamilyMemberBody): d_2<FamilyMemberInvitation>

    /**
     * Both ids are path segments, so each is URL-encoded.
     */
    @DELETE("family-accounts/{zalveTixId}/invites/{invitationId}")
    fun revokeFamilyMemberInvitation(
            @Path("zalveTixId") zalveTixId: String,
            @Path("invitationId") invitationId: String
    ): d_2<ResponseBody>

    @DELETE("family-accounts/{zalveTixId}/members/{memberId}")
    fun deleteFamilyMember(
            @Path("zalveTixId") zalveTixId: String,
            @Path("memberId") memberId: String
    ): d_2<ResponseBody>

    @GET("parking-zones/city-search")
    fun getCitiesForClustering(@Query("countryCode") countryCode: String): d_2<List<ClusterCity>>

    /**
     * applicationFormId goes in the path; code and parkingZoneId are sent as form fields.
     */
    @FormUrlEncoded
    @POST("membership/application-forms/{applicationFormId}")
    fun applyForAuthorization(@Path("applicationFormId") applicationFormId: String,
                              @Field("code") code: String,
                              @Field("parkingZoneId") parkingZoneId: Long): d_2<OkResponse>
}
