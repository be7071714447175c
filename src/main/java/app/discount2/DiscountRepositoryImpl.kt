/*
 * Implements DiscountRepository by handing each call to a newly built action object. The two
 * server operations share one dispatcher, debug settings, user store, HTTP client and version
 * code. Both lookups read from the same two storages that ApproveAndApplyDiscountAction writes to.
 * The repository keeps no state of its own apart from these dependencies.
 */
package app.discount2

import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import app.user.AvailableDiscountId
import app.user.PurchaseId
import action.Result
import database.Storage
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import kotlinx.coroutines.CoroutineDispatcher
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import discount.model.DiscountApplication
import user.UserDbo

internal class DiscountRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val discountApplicationStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : DiscountRepository {

    override suspend fun approveAndApplyDiscount(
        discountId: AvailableDiscountId,
        purchaseId: PurchaseId,
        discountCode: String
    ): Result<DiscountApplication> {
        // A new action is created for every call, so nothing carries over between calls except
        // what the shared storages hold.
        return ApproveAndApplyDiscountAction(
            coroutineDispatcher,
            debugPreferences,
            userStorage,
            discountApplicationStorage,
            availableDiscountsStorage,
            httpClient,
            versionCode
        ).approveAndApplyDiscount(discountId, purchaseId, discountCode)
    }

    /**
     * The action is built with only the available-discounts storage.
     */
    override suspend fun getAvailableDiscount(purchaseId: PurchaseId): AvailableDiscount? {
        return GetAvailableDiscountAction(
            availableDiscountsStorage
        ).getAvailableDiscount(purchaseId)
    }

    /**
     * The action is built with only the discount-application storage, which is the store that
     * approveAndApplyDiscount inserts into.
     */
    override suspend fun getDiscountApplication(purchaseId: PurchaseId): DiscountApplication? {
        return GetDiscountApplicationAction(
            discountApplicationStorage
        ).getDiscountApplication(purchaseId)
    }

    override suspend fun approveDiscount(
        discountId: AvailableDiscountId,
        purchaseId: String
    ): Result<ApprovedDiscount> {
        // This path does not receive either discount storage, so approving alone writes nothing to
        // them.
        return ApproveDiscountAction(
            coroutineDispatcher,
            debugPreferences,
            userStorage,
            httpClient,
            versionCode
        ).approveDiscount(discountId, purchaseId)
    }
}
