/*
 * Holds one discount-application row; every field may be null, including the amount and purchase
 * id.
 */
package discount

data class DiscountApplicationDbo(
    val databaseId: Long?,
    val id: String?,
    val status: String?,
    val message: String?,
    val discountedAmount: Double?,
    val purchaseId: String?,
    val currencyCode: String?,
    val currencySymbol: String?
)
