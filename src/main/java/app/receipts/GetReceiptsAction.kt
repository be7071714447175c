/*
 * Fetches a page of receipts for the first stored user and turns the outcome into an action
 * Result. Both public methods follow the same path. Each call reads the stored user, builds a
 * client authenticated with that user's credentials, requests receipts, and then maps the API
 * result. A success becomes receipts plus an optional link to the next page. HTTP and network
 * failures go to handleHttpError and handleNetworkError.
 */
package app.receipts

import action.BaseAction
import action.Result
import app.api.Result as ApiResult
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.payment.ext.PaymentAccountId
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.response.GetReceiptsResponse
import user.UserDbo

/**
 * Keeps no per-call state, so one instance can serve repeated calls.
 */
internal class GetReceiptsAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<GetReceiptsData>() {

    /**
     * Passes a null paymentAccountId on as a null id, so the request is not narrowed to one
     * account.
     */
    suspend fun getReceipts(paymentAccountId: PaymentAccountId?): Result<GetReceiptsData> {
        // Only the first stored user is used. If no user is stored, the method fails at once and
        // makes no network call.
        val user = userStorage.getAll().firstOrNull()
            ?: return Result.Failure()
        // Authentication runs on every call, because no authenticated client is cached between
        // requests.
        val authenticatedHttpClient = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            AuthUser(user.username, user.password),
        )
        val response = authenticatedHttpClient.getReceipts(paymentAccountId?.id)
        // The when covers all three ApiResult cases, so each response ends in a Result.
        return when (response) {
            is ApiResult.Success -> mapResponse(response.response)
            is ApiResult.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is ApiResult.NetworkError -> handleNetworkError()
        }
    }

    /**
     * nextLink is the href taken from a previous response; it is passed on unchanged.
     */
    suspend fun getReceiptsPaginated(nextLink: String): Result<GetReceiptsData> {
        // Uses the same user lookup and authentication as getReceipts; only the request differs.
        val user = userStorage.getAll().firstOrNull()
            ?: return Result.Failure()
        val authenticatedHttpClient = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            AuthUser(user.username, user.password),
        )
        val response = authenticatedHttpClient.getReceiptsPaginated(nextLink)
        return when (response) {
            is ApiResult.Success -> mapResponse(response.response)
            is ApiResult.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is ApiResult.NetworkError -> handleNetworkError()
        }
    }

    /**
     * Receipts whose DTO maps to null are dropped rather than failing the whole page. Examples are
     * an unknown type or a charge session without kWh.
     */
    private fun mapResponse(response: GetReceiptsResponse): Result<GetReceiptsData> {
        // A missing purchases list gives an empty page, which is still a Success.
        val receipts = response.purchases?.mapNotNull { it.toReceipt() } ?: emptyList()
        val nextLink = extractNextLink(response)
        return Result.Success(
            value = GetReceiptsData(
                receipts = receipts,
                nextLink = nextLink
            )
        )
    }
    
    /**
     * Takes the href of the first link whose rel is exactly "next". It returns null when there are
     * no links or no such rel, which marks the last page.
     */
    private fun extractNextLink(response: GetReceiptsResponse): String? {
        return response.links?.firstOrNull { it.rel == "next" }?.href
    }
}
