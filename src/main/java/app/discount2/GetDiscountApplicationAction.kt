/*
 * Finds the discount application stored for a purchase by reading all records and converting the
 * first one whose purchase id matches. A null purchase id returns null without reading storage.
 */
package app.discount2

import action.BaseAction
import app.user.PurchaseId
import database.Storage
import discount.DiscountApplicationDbo
import discount.model.DiscountApplication

internal class GetDiscountApplicationAction(
    private val discountAppliedStorage: Storage<DiscountApplicationDbo, Long>
): BaseAction<DiscountApplication?>() {

    suspend fun getDiscountApplication(purchaseId: PurchaseId?) =
        purchaseId?.let {
            discountAppliedStorage.getAll()
                .firstOrNull { it.purchaseId == purchaseId.id }
                ?.toDiscountApplicationModel()
        }
}
