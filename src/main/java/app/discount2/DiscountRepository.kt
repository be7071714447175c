/*
 * Defines the discount operations the app calls: two server operations that return a Result, and
 * two lookups per purchase that return nothing when no data is available.
 */
package app.discount2

import app.user.AvailableDiscountId
import app.user.PurchaseId
import action.Result
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import discount.model.DiscountApplication

interface DiscountRepository {
    suspend fun approveAndApplyDiscount(
        discountId: AvailableDiscountId,
        purchaseId: PurchaseId,
        discountCode: String
    ): Result<DiscountApplication>
    /**
     * Returns null when nothing is found for the purchase.
     */
    suspend fun getAvailableDiscount(purchaseId: PurchaseId): AvailableDiscount?
    suspend fun getDiscountApplication(purchaseId: PurchaseId): DiscountApplication?
    suspend fun approveDiscount(discountId: AvailableDiscountId, purchaseId: String): Result<ApprovedDiscount>
}
