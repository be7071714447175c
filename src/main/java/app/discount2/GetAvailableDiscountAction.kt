/*
 * Looks up the stored available discount for a purchase by scanning all stored records and
 * converting the first match to the model type.
 */
package app.discount2

import action.BaseAction
import app.user.PurchaseId
import database.Storage
import discount.AvailableDiscountDbo
import discount.model.AvailableDiscount

internal class GetAvailableDiscountAction(
    private val availableDiscountStorage: Storage<AvailableDiscountDbo, Long>
): BaseAction<AvailableDiscount?>() {

    suspend fun getAvailableDiscount(purchaseId: PurchaseId?) =
        purchaseId?.let {
            availableDiscountStorage.getAll()
                .firstOrNull {
                    // A record matches only if its purchase id equals the given one and its own id
                    // is non-empty.
                    it.purchaseId == purchaseId.id && !it.id.isNullOrEmpty()
                }
                ?.toAvailableDiscountModel()
        }
}
