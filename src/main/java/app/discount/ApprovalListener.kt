package app.discount

import app.discount.model.ApprovedDiscount

/**
 * Receives the discount approved through the discount dialog.
 */
interface ApprovalListener {
    fun onDiscountApproved(approvedDiscount: ApprovedDiscount)
}
