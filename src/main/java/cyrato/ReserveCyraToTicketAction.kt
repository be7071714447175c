/*
 * Reserves a paid parking ticket for a zone, a fee zone and a car, charged to the configured
 * direct payment method. reserveCyraToTicket loads the first stored user and authenticates the
 * AuthRepository with that user's credentials to get an ApiService. It then hands the ApiService
 * to reserveTicket, which chooses the endpoint from the session kind. The Result that comes back
 * is turned into a PaymentResult by successResult or errorResult. Only the injected collaborators
 * are kept between calls, and each call generates its own reservation id.
 */
package cyrato

import httpstatus.HttpStatusCodes
import app.api.AuthRepository
import app.api.AuthUser
import app.api.ApiService
import app.api.Result
import app.debugsettings2.DebugSettings
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.ReservationInfo
import app.util2.isNotNullOrEmpty
import database.Storage
import directpayment.PaymentResult
import directpayment.toDisplayName
import directpayment.toProviderName
import directpayment.toReservation
import soltetra.UuidGenerator
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.TicketReservationDto
import se.drareto.client.android.network.response.ErrorResponse
import shortterm.ParkingSessionData
import user.UserDbo
import java.time.format.DateTimeFormatter

/**
 * directPaymentMethod is nullable, and when it is null every call returns
 * DirectPaymentMethodMissingError before any request is made.
 */
class ReserveCyraToTicketAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val directPaymentMethod: DirectPaymentMethod?,
    private val httpClient: AuthRepository,
    private val uuidGenerator: UuidGenerator,
    private val versionCode: String,
) {
    /**
     * Handled failures come back as PaymentResult values rather than exceptions: no stored user,
     * no payment method, an HTTP error or a network error. Exceptions thrown by the collaborators
     * are not caught here.
     */
    suspend fun reserveCyraToTicket(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        sessionData: ParkingSessionData,
        paymentAccountId: String,
        deviceData: String,
    ): PaymentResult<ReservationInfo> {
        // Only the first stored user is used. An empty store returns a generic Error with no
        // message, and both this check and the payment method check run before an id is generated
        // or authenticate is called.
        val user = userStorage.getAll().firstOrNull() ?: return PaymentResult.Error()
        val directPaymentMethod = directPaymentMethod
            ?: return PaymentResult.DirectPaymentMethodMissingError
        // A new id is generated for each call and sent as paymentReservationId, so calling again
        // sends a different id.
        val guid = uuidGenerator.generate()

        // An empty reference is sent as an empty string.
        val directPaymentReference = directPaymentMethod.reference.takeIf { it.isNotNullOrEmpty() }

        // This shadows the AuthRepository field, so from here on httpClient means the ApiService
        // returned by authenticate.
        val httpClient = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(user.username, user.password),
        )

        // The display name of the payment type is what the request sends as paymentMethodType.
        val payMethod =
            directPaymentMethod.type.toDisplayName()
        // A null provider name is sent as an empty string.
        val providerName =
            directPaymentMethod.type.toProviderName().orEmpty()

        // The arguments are positional, so their order must match reserveTicket's parameter list;
        // the literal true fills paymentMethodSaveForLaterUse on every reservation.
        return reserveTicket(
            guid,
            httpClient,
            parkingZoneId,
            feeZoneId,
            carId,
            sessionData,
            paymentAccountId,
            payMethod,
            directPaymentReference,
            true,
            providerName,
            deviceData,
        )
            .let { result ->
                when (result) {
                    is Result.Success -> {
                        successResult(result.response)
                    }
                    is Result.HttpError -> {
                        errorResult(result.httpStatusCode, result.error)
                    }
                    is Result.NetworkError -> {
                        // A network failure carries no message, the same as the no-user case.
                        PaymentResult.Error()
                    }
                }
            }
    }

    private fun errorResult(
        httpStatusCode: Int,
        error: ErrorResponse?,
    ): PaymentResult<ReservationInfo> {
        // The unauthorized check runs first, so a status that isUnauthorized accepts gives
        // UnauthorizedError even when the body has code 53 or a display message.
        return if (HttpStatusCodes.isUnauthorized(httpStatusCode)) {
            PaymentResult.UnauthorizedError
        } else {
            // A missing body gives a null code and falls through to Error with a null message. For
            // example, code 53 gives FeatureUnavailableError(displayMessage), while code 12 gives
            // Error(displayMessage).
            val errorCode = error?.errorCode

            // Error code 53 means the feature is unavailable for this request
            if (errorCode == 53) {
                PaymentResult.FeatureUnavailableError(error?.data?.displayMessage)
            } else {
                PaymentResult.Error(error?.data?.displayMessage)
            }
        }
    }

    private fun successResult(dto: TicketReservationDto): PaymentResult<ReservationInfo> {
        // Mapping the DTO is left to toReservation; this only wraps the result as a success.
        return PaymentResult.Success(dto.toReservation())
    }

    /**
     * The when is the return expression, so it must stay exhaustive: a new ParkingSessionData
     * subtype needs its own branch here or compilation fails. Both branches send the same payment
     * fields.
     */
    private suspend fun reserveTicket(
        uuid: String,
        httpClient: ApiService,
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        sessionData: ParkingSessionData,
        paymentAccountId: String,
        paymentMethodType: String,
        paymentMethodIdOrNonce: String?,
        paymentMethodSaveForLaterUse: Boolean,
        paymentMethodProviderName: String,
        deviceData: String,
    ): Result<TicketReservationDto> {
        // The two session kinds call different endpoints: a duration goes to
        // reserveCyraToTicket, an end time to reserveParkingTicket.
        return when (sessionData) {
            is ParkingSessionData.Minutes -> {
                // sessionData.minutes is passed through unchanged as timeoutInMinutes.
                httpClient.reserveCyraToTicket(
                    parkingZoneId = parkingZoneId,
                    feeZoneId = feeZoneId,
                    carId = carId,
                    timeoutInMinutes = sessionData.minutes,
                    paymentAccountId = paymentAccountId,
                    paymentReservationId = uuid,
                    paymentMethodType = paymentMethodType,
                    paymentMethodIdOrNonce = paymentMethodIdOrNonce.orEmpty(),
                    paymentMethodSaveForLaterUse = paymentMethodSaveForLaterUse,
                    paymentMethodProviderName = paymentMethodProviderName,
                    deviceData = deviceData,
                )
            }
            is ParkingSessionData.Time -> {
                // ISO_DATE_TIME writes the date and time, and adds an offset and zone id only if
                // the value carries them.
                val endTimeString =
                    sessionData.time.format(DateTimeFormatter.ISO_DATE_TIME)

                httpClient.reserveParkingTicket(
                    parkingZoneId = parkingZoneId,
                    feeZoneId = feeZoneId,
                    carId = carId,
                    iso8601Timeout = endTimeString,
                    paymentAccountId = paymentAccountId,
                    paymentReservationId = uuid,
                    paymentMethodType = paymentMethodType,
                    paymentMethodIdOrNonce = paymentMethodIdOrNonce.orEmpty(),
                    paymentMethodSaveForLaterUse = paymentMethodSaveForLaterUse,
                    paymentMethodProviderName = paymentMethodProviderName,
                    deviceData = deviceData,
                )
            }
        }
    }
}
