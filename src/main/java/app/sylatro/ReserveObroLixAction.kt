/*
 * Sends a reservation request for a new long-term parking that refers to an existing one, and
 * turns the outcome into a PaymentResult. Local preconditions are checked first: a stored user,
 * then a configured direct payment method. Either one missing returns early without any network
 * call. It then builds the payment-method DTO, creates a fresh idempotency token and signs in as
 * the first stored user. The body carries the zone, vehicle, fees, account and discount. Success
 * is converted with toReservation. HTTP errors are mapped by status and by the server's error
 * code.
 */
package app.sylatro

import httpstatus.HttpStatusCodes.isUnauthorized
import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.ReservationInfo
import app.longterm.model.SylaTroId
import app.longterm.model.SylaTroFee
import app.payment.ext.PaymentAccountId
import zone.ZoneId
import app.user.ApprovedDiscountId
import app.util2.isNotNullOrEmpty
import database.Storage
import directpayment.PaymentResult
import directpayment.toDisplayName
import directpayment.toProviderName
import directpayment.toReservation
import soltetra.UuidGenerator
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.ReserveObroLixPaymentMethodDto
import se.drareto.client.android.network.dto.TicketReservationDto
import se.drareto.client.android.network.request.ReserveObroLixBody
import se.drareto.client.android.network.response.ErrorResponse
import app.debugsettings2.DebugSettings
import user.UserDbo
import vehicle.VehicleId

class ReserveObroLixAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val directPaymentMethod: DirectPaymentMethod?,
    private val uuidGenerator: UuidGenerator,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) {
    suspend fun reserveObroLix(zoneId: ZoneId,
        parkingZoneId: ZoneId,
        vehicleId: VehicleId,
        fees: List<SylaTroFee>,
        paymentAccountId: PaymentAccountId,
        longTermNumber: SylaTroId,
        isTicketSubscription: Boolean,
        approvedDiscountId: ApprovedDiscountId?,
        comment: String?,
    ): PaymentResult<ReservationInfo> {
        val existingUser = userStorage.getAll().firstOrNull()
        // A zero-length discount id is sent as null, the same as passing no discount.
        val approvedDiscount: String? = if (approvedDiscountId != null && approvedDiscountId.id.length > 0) approvedDiscountId.id else null
        if (existingUser == null) {
            return PaymentResult.Error()
        }
        // Checked after the user, so a missing user is reported as Error even when the
        // payment method is also missing.
        if (directPaymentMethod == null) {
            return PaymentResult.DirectPaymentMethodMissingError
        }
        // A new token is generated on every call, so calling again sends a different
        // paymentReservationId rather than repeating the earlier one.
        val idempotencyToken = uuidGenerator.generate()
        val paymentType: String? = directPaymentMethod.type.toProviderName()
        // The reference is sent as null when it is null or empty, and saveForLaterUse is always
        // true.
        val paymentMethod = ReserveObroLixPaymentMethodDto(
            type = directPaymentMethod.type.toDisplayName(),
            reference = directPaymentMethod.reference.takeIf { it.isNotNullOrEmpty() },
            saveForLaterUse = true,
            providerName = paymentType,
        )
        val authedApiClient = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
        AuthUser(existingUser.username, existingUser.password))

        return when (
            val result =
                authedApiClient.reserveObroLix(
                    ReserveObroLixBody(
                        feeZoneId = zoneId.value,
                        parkingZoneId = parkingZoneId.value,
                        carId = vehicleId.id,
                        parkingFees = fees.map { it.toSylaTroFeeDto() },
                        paymentAccountId = paymentAccountId.id,
                        previousParkingId = longTermNumber.id,
                        reactiveSubscription = isTicketSubscription,
                        approvedDiscountId = approvedDiscount,
                        paymentReservationId = idempotencyToken,
                        paymentMethod = paymentMethod,
                        deviceData = null,
                    ),
                )
            ) {
                is Result.Success -> result.response.toReservationSuccess()
                is Result.HttpError -> result.error.toReservationError(result.httpStatusCode)
                is Result.NetworkError -> PaymentResult.Error()
            }
    }

    private fun TicketReservationDto.toReservationSuccess(): PaymentResult<ReservationInfo> {
        return PaymentResult.Success(toReservation())
    }

    private fun ErrorResponse?.toReservationError(responseCode: Int): PaymentResult<ReservationInfo> {
        // The status is checked before the body, so an unauthorized response gives
        // UnauthorizedError whatever error code the body holds.
        if (isUnauthorized(responseCode)) {
            return PaymentResult.UnauthorizedError
        }
        // With a null body the code is null and the result is a plain Error without a
        // display message.
        return when (this?.errorCode) {
            // Error code 53 is the only one mapped to FeatureUnavailableError; every other code
            // falls through to Error.
            53 -> PaymentResult.FeatureUnavailableError(message = this.data?.displayMessage)
            else -> PaymentResult.Error(message = this?.data?.displayMessage)
        }
    }
}
