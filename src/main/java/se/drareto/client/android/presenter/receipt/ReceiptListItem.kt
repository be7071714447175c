/*
 * Defines the row kinds a receipt list can show; being sealed, a when over these four kinds can
 * cover every case without an else.
 */
package se.drareto.client.android.presenter.receipt

import errors.EdgeMode
import receipt.Receipt

sealed class ReceiptListItem {
    data class DataListItem(
        val receipt: Receipt,
        val roundedCornerStyle: EdgeMode
    ) : ReceiptListItem()

    data object LoadingListItem : ReceiptListItem()

    data object SpaceListItem : ReceiptListItem()

    data class TitleListItem(val title: String) : ReceiptListItem()
}
