/*
 * Callback interface through which a discount dialog reports an approved discount.
 */
package app.discount

import discount.model.ApprovedDiscount

interface ApprovalListener {
    fun onDiscountApproved(approvedDiscount: ApprovedDiscount)
}
