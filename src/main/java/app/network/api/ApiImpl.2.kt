package app.network.api

import app.api.DraretoApi
import app.api.Result
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.ApprovedDiscountDto
import se.drareto.client.android.network.dto.DiscountApplicationDto
import se.drareto.client.android.network.dto.SylaTroDto
import se.drareto.client.android.network.request.BuyObroLixBody
import se.drareto.client.android.network.request.CalculateSylaTroTimeoutAndCostBody
import se.drareto.client.android.network.request.DirectPaymentNonceBody
import se.drareto.client.android.network.response.CalculateSylaTroTimeoutAndCostResponse
import se.drareto.client.android.network.response.GetDirectPaymentMethodsResponse
import se.drareto.client.android.network.response.OkResponse
import se.drareto.client.android.network.retrofit.RetrofitApi

// Runs each request on the injected dispatcher and maps the outcome to a Result.
class ApiImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val retrofitApi: RetrofitApi,
) : DraretoApi {

    /**
     * The discount is approved and applied to the given car in one request; approveDiscount below
     * does the approval alone and returns a different DTO.
     */
    override suspend fun approveAndApplyDiscount(
        discountId: String,
        applicationId: String,
        carId: String
    ): Result<DiscountApplicationDto> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.approveAndApplyDiscount(discountId, applicationId, carId)
        }
    }

    override suspend fun approveDiscount(
        discountId: String,
        applicationId: String
    ): Result<ApprovedDiscountDto> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.approveDiscount(discountId, applicationId)
        }
    }

    /**
     * The result is typed as the payment-methods response, so callers get that payload back from
     * setting the nonce, not a plain acknowledgement.
     */
    override suspend fun setDirectPaymentMethodNonce(body: DirectPaymentNonceBody): Result<GetDirectPaymentMethodsResponse> {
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
    override suspend fun cancelObroLixSubscription(ticketId: Long): Result<OkResponse> {
        // Failures are rebuilt with the same status code and error so the Result type fits
        // OkResponse; NetworkError carries nothing to copy.
        return when (val res = safeApiCall(coroutineDispatcher) {
            retrofitApi.cancelObroLixSubscription(ticketId)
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
    override suspend fun closeAccount(accountId: Long): Result<OkResponse> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.closeAccount(accountId)
        }
    }

    override suspend fun closeZalveTix(zalveTixId: String): Result<OkResponse> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.closeZalveTix(zalveTixId)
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

    override suspend fun closePlus(accountId: Long, plusId: String): Result<OkResponse> {
        return safeApiCall(coroutineDispatcher) {
            retrofitApi.closePlus(accountId, plusId)
        }
    }

}
