/*
 * Signs in as the first stored user and asks the server to approve a discount code and apply it to
 * a purchase. The local cache is changed only when the server answers with Success: the available
 * discount for that purchase is deleted, and then the returned application is inserted. HTTP and
 * network errors go to handleHttpError and handleNetworkError, which this class inherits from
 * BaseAction. These error paths leave storage untouched.
 */
package app.discount2

import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result as WebDcResult
import app.debugsettings2.DebugSettings
import app.user.AvailableDiscountId
import app.user.PurchaseId
import action.BaseAction
import action.Result
import database.Storage
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import kotlinx.coroutines.CoroutineDispatcher
import discount.model.DiscountApplication
import se.drareto.client.android.network.dto.DiscountApplicationDto
import user.UserDbo

internal class ApproveAndApplyDiscountAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val discountApplicationsStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<DiscountApplication>() {

    suspend fun approveAndApplyDiscount(discountId: AvailableDiscountId, purchaseId: PurchaseId, discountCode: String): Result<DiscountApplication> {
        // Only the first user returned by getAll is used. If no user is stored, or this whole
        // chain yields null, the method returns Result.Failure before making any server call.
        val authApi = userStorage.getAll().firstOrNull()?.let { user ->
            httpClient.authenticate(
                coroutineDispatcher,
                debugPreferences,
                versionCode,
                AuthUser(user.username, user.password)
            )
        } ?: return Result.Failure()

        // The when needs no else branch because it covers the Success, HttpError and NetworkError
        // cases of the server result.
        return when (val result = authApi.approveAndApplyDiscount(
            discountId.id,
            purchaseId.id,
            discountCode
        )) {
            is WebDcResult.Success -> onApproveAndApplyDiscountSuccess(result.response, purchaseId)
            is WebDcResult.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is WebDcResult.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun onApproveAndApplyDiscountSuccess(
        response: DiscountApplicationDto,
        purchaseId: PurchaseId
    ): Result.Success<DiscountApplication> {
        // The deletion runs first and the insert second. The value returned to the caller is
        // mapped from the response itself, not read back from storage.
        removeFromAvailableDiscounts(purchaseId)
        storeDiscountApplication(response, purchaseId)
        return Result.Success(response.toDiscountApplication())
    }

    private suspend fun storeDiscountApplication(discountApplication: DiscountApplicationDto, purchaseId: PurchaseId) {
        // The mapper sets databaseId to null and links the new row to the purchase by the raw
        // purchaseId.id string.
        val discountApplicationDbo = discountApplication.toDiscountApplicationEntity(purchaseId.id)
        discountApplicationsStorage.insert(discountApplicationDbo)
    }

    private suspend fun removeFromAvailableDiscounts(purchaseId: PurchaseId) {
        // The lookup scans every stored row and takes the first whose purchaseId matches. If no
        // row matches, or the match has a null databaseId, nothing is deleted.
        val availableDiscount = availableDiscountsStorage.getAll().firstOrNull { availableDiscount ->
            availableDiscount.purchaseId == purchaseId.id
        }
        val databaseId = availableDiscount?.databaseId
        if (databaseId != null) {
            availableDiscountsStorage.delete(databaseId.toLong())
        }
    }
}
