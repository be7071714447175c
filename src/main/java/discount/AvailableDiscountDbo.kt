/*
 * Holds one available-discount row as read from or written to the provider.
 */
package discount

data class AvailableDiscountDbo(
    val databaseId: Long?,
    val id: String?,
    val header: String?,
    val genericDescription: String?,
    val codeInputFieldLabel: String?,
    val codeInputFieldExample: String?,
    val purchaseId: String
)
