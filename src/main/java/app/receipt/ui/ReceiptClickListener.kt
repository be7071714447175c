package app.receipt.ui

import receipt.Receipt

/**
 * Listener interface for receipt item clicks.
 */
internal fun interface ReceiptClickListener {
    /**
     * Receives the receipt captured when the row was bound, not one looked up again at click time.
     */
    fun onReceiptClicked(receipt: Receipt)
}
