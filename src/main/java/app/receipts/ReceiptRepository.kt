/*
 * Abstracts receipt loading so callers can request a first page or follow a next link.
 */
package app.receipts

import action.Result
import app.payment.ext.PaymentAccountId

interface ReceiptRepository {
    /**
     * A null paymentAccountId requests receipts without naming an account.
     */
    suspend fun getReceipts(paymentAccountId: PaymentAccountId?): Result<GetReceiptsData>
    /**
     * nextLink is the value GetReceiptsData returned for the previous page.
     */
    suspend fun getReceiptsPaginated(nextLink: String): Result<GetReceiptsData>
}
