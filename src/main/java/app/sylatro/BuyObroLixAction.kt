/*
 * Buys a long-term parking product for the first stored user and turns the server's answer into an
 * app-level Result. buyObroLix authenticates with that user's saved credentials and sends one
 * purchase request. A success goes to onBuyTicketSuccess, an HTTP error to mapErrorResponse, and a
 * network failure becomes a plain error. mapErrorResponse picks a helper by the numeric errorCode
 * in the error body. One of those helpers still ends in success, and another replaces the stored
 * payment accounts before it returns.
 */
package app.sylatro

import zone.ZoneId
import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.pelrenex.repo.PelreNexNotAcceptedResult
import app.payment.ext.PaymentAccountId
import app.payment.storage.PaymentAccountDbo
import app.user.ApprovedDiscountId
import httpstatus.HttpStatusCodes
import database.Storage
import app.longterm.model.SylaTroId
import app.longterm.model.SylaTro
import app.longterm.model.SylaTroFee
import paymentaccount.dtoToStoredPaymentAccount
import paymentaccount.findAtWorkAccount
import paymentaccount.toPaymentAccount
import se.drareto.client.android.network.dto.SylaTroDto
import se.drareto.client.android.network.request.BuyObroLixBody
import se.drareto.client.android.network.response.ErrorResponse
import user.UserDbo
import vehicle.VehicleId

class BuyObroLixAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val buyTicketSuccessHandlerAction: BuyTicketSuccessHandlerAction,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) {

    suspend fun buyObroLix(
        zoneId: ZoneId,
        parkingZoneId: ZoneId,
        vehicleId: VehicleId,
        fees: List<SylaTroFee>,
        paymentAccountId: PaymentAccountId,
        longTermNumber: SylaTroId,
        autoRenew: Boolean,
        approvedDiscountId: ApprovedDiscountId?
    ): Result<SylaTro> {
        // Only the first user in storage is used. When storage is empty, the method returns an
        // error at the null check below, before any authentication or network call.
        val user = userStorage.getAll().firstOrNull()
        // A discount whose id is empty is sent as null, the same as passing no discount.
        val approvedDiscountIdString: String? = approvedDiscountId
            ?.id
            ?.takeIf(String::isNotEmpty)

        if (user == null) {
            return Result.Error()
        }

        val api = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(user.username, user.password)
        )

        // The fee zone and the parking zone go out as separate fields. longTermNumber is sent as
        // previousParkingId, and autoRenew as reactiveSubscription.
        return when (val response = api.buyObroLix(
            BuyObroLixBody(
                feeZoneId = zoneId.value,
                parkingZoneId = parkingZoneId.value,
                carId = vehicleId.id,
                parkingFees = fees.map { it.toSylaTroFeeDto() },
                paymentAccountId = paymentAccountId.id,
                previousParkingId = longTermNumber.id,
                reactiveSubscription = autoRenew,
                approvedDiscountId = approvedDiscountIdString
            )
        )) {
            is app.api.Result.Success -> {
                onBuyTicketSuccess(response.response)
            }

            is app.api.Result.HttpError -> {
                mapErrorResponse(response.httpStatusCode, response.error)
            }

            is app.api.Result.NetworkError -> {
                Result.Error()
            }
        }
    }

    // Maps the API's error codes to results
    private suspend fun mapErrorResponse(
        httpStatusCode: Int,
        response: ErrorResponse?
    ): Result<SylaTro> =
        if (HttpStatusCodes.isUnauthorized(httpStatusCode)) {
            // An unauthorized status takes priority over any error body, so its errorCode is never
            // read.
            Result.UnauthorizedError
        } else {
            if (response != null) {
                // Each code maps to a specific result, and 48 and 49 share one mapping. Any other
                // code keeps only the server's displayMessage, which may be null.
                when (response.errorCode) {
                    44 -> handlePaymentAccountAccessRevoked(response)
                    51 -> mapPaymentMethodLink(response)
                    52 -> mapDisplayMessageError(response)
                    48, 49 -> mapBoundaryCrossedFee(response)
                    // Code 34 carries a purchased item inside the error data. It goes through the
                    // same success path as a normal purchase.
                    34 -> buyWithSylaTro(response)
                    else -> Result.Error(response.data?.displayMessage)
                }
            } else {
                Result.Error(null)
            }
        }

    private suspend fun buyWithSylaTro(response: ErrorResponse): Result<SylaTro> {
        val dto = response.data?.sylaTro
        // If the code-34 response has no item, it becomes a generic error with no message.
        return if (dto != null) onBuyTicketSuccess(dto) else Result.Error()
    }

    private fun mapBoundaryCrossedFee(response: ErrorResponse): Result<SylaTro> {
        val feeId = response.data?.localBoundaryCrossedFeeId
        val message = response.data?.displayMessage
        // Both the fee id and the message must be present. If either is missing, the caller gets a
        // generic error and the other value is dropped.
        return if (feeId != null && message != null) {
            Result.PelreNexNotAcceptedError(PelreNexNotAcceptedResult(
                localBoundaryCrossedFeeId = feeId,
                message = message
            ))
        } else {
            Result.Error()
        }
    }

    private fun mapDisplayMessageError(response: ErrorResponse): Result<SylaTro> {
        val displayMessage = response.data?.displayMessage
        // This result is returned even when the response has no data, in which case its message is
        // null.
        return Result.BillingInfoMissingError(displayMessage)
    }

    private fun mapPaymentMethodLink(response: ErrorResponse): Result<SylaTro> {
        val displayMessage = response.data?.displayMessage
        val paymentMethodHref = response.data?.links
            ?.find { it.rel == "payment-method" }?.href
        val creditCardHref = response.data?.links
            ?.find { it.rel == "credit-card" }?.href

        // The payment-method link wins over the credit-card link. When both rels are present, only
        // the payment-method href is returned. An empty href counts as missing and falls through
        // to the next check.
        return if (!paymentMethodHref.isNullOrEmpty()) {
            Result.PaymentMethodMissingError(displayMessage, paymentMethodHref)
        } else if (!creditCardHref.isNullOrEmpty()) {
            Result.CreditCardMissingError(displayMessage, creditCardHref)
        } else {
            Result.Error(displayMessage)
        }
    }

    private suspend fun handlePaymentAccountAccessRevoked(response: ErrorResponse): Result<SylaTro> {
        return response.data?.paymentAccounts?.let { paymentAccounts ->
            val storedPaymentAccounts = paymentAccounts.map(::dtoToStoredPaymentAccount)

            // Clearing before addAll leaves the store holding exactly the accounts from this
            // response, so older accounts the server no longer lists are dropped.
            paymentAccountStorage.clear()
            paymentAccountStorage.addAll(storedPaymentAccounts)
            // If findAtWorkAccount finds an account, the caller is offered it as the new business
            // account; otherwise the no-access result is returned. If the response has no data or
            // no account list, storage is left untouched and a generic error is returned.
            findAtWorkAccount(storedPaymentAccounts)?.let { atWorkAccount ->
                Result.BusinessAccountAccessRevokedAccessToNewError(atWorkAccount.toPaymentAccount())
            } ?: Result.BusinessAccountAccessRevokedNoAccessError
        } ?: Result.Error()
    }

    private suspend fun onBuyTicketSuccess(dto: SylaTroDto): Result<SylaTro> {
        // The handler runs before the result is built, so its side effects happen on both the
        // direct success and the code-34 path.
        buyTicketSuccessHandlerAction.handleBuyTicketSuccess(dto)
        return Result.Success(dto.toSylaTro())
    }
}
