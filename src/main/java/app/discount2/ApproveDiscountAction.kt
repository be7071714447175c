/*
 * Signs in as the first stored user and asks the server only to approve a discount for a purchase,
 * without applying it. This class has no storage other than the user store and writes nothing
 * locally. A server Success becomes an ApprovedDiscount, while HTTP and network errors go to the
 * handlers inherited from BaseAction.
 */
package app.discount2

import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result as WebDcResult
import app.debugsettings2.DebugSettings
import app.user.AvailableDiscountId
import action.BaseAction
import action.Result
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import discount.model.ApprovedDiscount
import se.drareto.client.android.network.dto.ApprovedDiscountDto
import user.UserDbo

internal class ApproveDiscountAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<ApprovedDiscount>() {

    /**
     * Unlike approveAndApplyDiscount, this method takes the purchase id as a raw String and
     * forwards it unchanged to the server call.
     */
    suspend fun approveDiscount(discountId: AvailableDiscountId, purchaseId: String): Result<ApprovedDiscount> {
        // If no user is stored, or this chain yields null, the method returns Result.Failure
        // without contacting the server.
        val authApi = userStorage.getAll().firstOrNull()?.let { user ->
            httpClient.authenticate(
                coroutineDispatcher,
                debugPreferences,
                versionCode,
                AuthUser(user.username, user.password)
            )
        } ?: return Result.Failure()

        return when (val result = authApi.approveDiscount(discountId.id, purchaseId)) {
            is WebDcResult.Success -> onApproveDiscountSuccess(result.response)
            is WebDcResult.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is WebDcResult.NetworkError -> handleNetworkError()
        }
    }

    /**
     * The mapper turns a null response id into an empty ApprovedDiscountId, so callers never
     * receive a null id.
     */
    private fun onApproveDiscountSuccess(
        response: ApprovedDiscountDto
    ): Result.Success<ApprovedDiscount> {
        return Result.Success(response.toApprovedDiscount())
    }
}
