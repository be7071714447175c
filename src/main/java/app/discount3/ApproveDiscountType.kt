/*
 * Distinguishes approving a discount from approving and also applying it.
 */
package app.discount3

enum class ApproveDiscountType {
    Approve, ApproveAndApply
}
