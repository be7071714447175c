/*
 * Carries one page of mapped receipts and the link to the next page, if any.
 */
package app.receipts

import receipt.Receipt

data class GetReceiptsData(
    val receipts: List<Receipt>,
    val nextLink: String?
)
