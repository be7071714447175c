/*
 * Callbacks ReceiptsPresenter uses to show receipt pages with a next-page flag, one receipt's
 * details, loading and an empty list.
 */
package app.receipts

import errors.BaseScreen
import receipt.Receipt
import se.drareto.client.android.presenter.receipt.ReceiptListItem

interface ReceiptsView : BaseScreen {
    fun showReceipts(receipts: List<ReceiptListItem>, hasNextPage: Boolean)
    fun showReceiptDetails(receipt: Receipt)
    fun loadingState()
    fun hideLoading()
    fun showEmptyState()
}
