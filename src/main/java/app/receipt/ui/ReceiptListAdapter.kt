/*
 * Shows a paged list of receipts as title, receipt, spacer and loading rows, with a loading row at
 * the end while more pages remain. Each setReceipts call removes a trailing loading row, restyles
 * the last receipt row to suit what follows, appends the new items, adds a loading row if asked
 * and then redraws the whole list. The item class picks the view type and the view type picks the
 * holder. Only receipt and title rows are bound with data, and clicks on receipt rows go to the
 * ReceiptClickListener.
 */
package app.receipt.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.factory.createCurrencyFormatter
import app.view.applyStyle
import app.viewholders.EmptyViewHolder
import app.viewholders.PlaceholderViewHolder
import app.viewholders.TextOnlyViewHolder
import errors.EdgeMode
import receipt.Receipt
import se.drareto.client.android.presenter.receipt.ReceiptListItem
import java.text.DateFormat

/**
 * Adapter for the receipts recycler view.
 * Handles infinite scrolling by adding a loading placeholder at the end of the list if there are
 * more receipts available to load.
 */
internal class ReceiptListAdapter(
    private val context: Context,
    private val clickListener: ReceiptClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row, including the loading row. It never shrinks except when a
     * trailing loading row is removed, so each setReceipts call adds to what is already shown.
     */
    private val receipts = mutableListOf<ReceiptListItem>()
    /**
     * Built once with the default locale's short date and time styles and shared by every bound
     * holder, as is the currency formatter below.
     */
    private val dateFormat = DateFormat.getDateTimeInstance(
        DateFormat.SHORT,
        DateFormat.SHORT
    )
    private val currencyFormatter = createCurrencyFormatter(context)

    override fun getItemCount(): Int {
        return receipts.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (receipts[position]) {
            is ReceiptListItem.TitleListItem -> VIEW_TYPE_TITLE
            is ReceiptListItem.DataListItem -> VIEW_TYPE_DATA
            is ReceiptListItem.LoadingListItem -> VIEW_TYPE_LOADING
            is ReceiptListItem.SpaceListItem -> VIEW_TYPE_SPACE
        }
    }

    /**
     * Rebinds every row after the update. Nothing is cleared or deduplicated, so passing the same
     * items in two calls lists them twice.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setReceipts(receipts: List<ReceiptListItem>, hasMoreToLoad: Boolean) {
        replaceReceipts(receipts, hasMoreToLoad)
        notifyDataSetChanged()
    }

    private fun replaceReceipts(
        newReceipts: List<ReceiptListItem>,
        hasMoreToLoad: Boolean
    ) {
        // The order matters. The loading row must go first so that the divider update sees the
        // last real item, and the new loading row is added only after the new items.
        removeLastPlaceholder()
        appendReceipts(newReceipts)
        addFooter(hasMoreToLoad)
    }

    private fun removeLastPlaceholder() {
        if (receipts.isNotEmpty() && receipts.last() is ReceiptListItem.LoadingListItem) {
            receipts.removeAt(receipts.lastIndex)
        }
    }

    private fun appendReceipts(newReceipts: List<ReceiptListItem>) {
        updateLastItemDivider(newReceipts)
        receipts.addAll(newReceipts)
    }

    private fun updateLastItemDivider(
        newReceipts: List<ReceiptListItem>
    ) {
        // Only a receipt row at the end is restyled; after a title or spacer row, or on an empty
        // list, nothing changes. It gets Bottom only when the new items start with a spacer row.
        // It gets None when they start with anything else or are empty. For example, with a
        // receipt last, new [SpaceListItem, TitleListItem] gives Bottom, while new [DataListItem]
        // or [] gives None.
        val existingLast = receipts.lastOrNull() as? ReceiptListItem.DataListItem
            ?: return
        val isFirstNewItemDataListItem = newReceipts.firstOrNull() is ReceiptListItem.DataListItem
        val isFirstNewItemSpaceListItem = newReceipts.firstOrNull() is ReceiptListItem.SpaceListItem
        val edgeMode = when {
            isFirstNewItemDataListItem -> EdgeMode.None
            isFirstNewItemSpaceListItem -> EdgeMode.Bottom
            else -> EdgeMode.None
        }
        receipts[receipts.lastIndex] = existingLast.copy(roundedCornerStyle = edgeMode)
    }

    private fun addFooter(hasMoreToLoad: Boolean) {
        if (hasMoreToLoad) {
            receipts.add(ReceiptListItem.LoadingListItem)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // These constants must match the values returned by getItemViewType; any other value
        // throws.
        return when (viewType) {
            VIEW_TYPE_TITLE -> TextOnlyViewHolder.create(parent)
            VIEW_TYPE_DATA -> ReceiptViewHolder.inflate(parent)
            VIEW_TYPE_LOADING -> PlaceholderViewHolder.create(parent)
            VIEW_TYPE_SPACE -> EmptyViewHolder.create(parent)
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Loading and spacer rows get no binding here.
        when (holder.itemViewType) {
            VIEW_TYPE_DATA -> bindReceipt(holder as ReceiptViewHolder, position)
            VIEW_TYPE_TITLE -> bindSummary(holder as TextOnlyViewHolder, position)
        }
    }

    private fun bindReceipt(
        holder: ReceiptViewHolder,
        position: Int
    ) {
        if (receipts[position] !is ReceiptListItem.DataListItem) return

        val dataItem = receipts[position] as ReceiptListItem.DataListItem
        val receipt = dataItem.receipt
        holder.bind(receipt, context, dateFormat, currencyFormatter)

        // Each receipt subtype picks one holder state, and each state sets the icon, the status
        // visibility and the price visibility. A recycled holder therefore keeps nothing from its
        // previous receipt.
        when (receipt) {
            is Receipt.PriraVan -> holder.showSuccessState()
            is Receipt.IncompletePriraVan -> holder.showFailureState()
            is Receipt.Ticket -> holder.showTicket(receipt.ticketReceipt)
        }

        holder.itemView.applyStyle(dataItem.roundedCornerStyle)
        setupClickListener(holder, receipt)
    }

    private fun bindSummary(holder: TextOnlyViewHolder, position: Int) {
        if (receipts[position] !is ReceiptListItem.TitleListItem) return

        val titleMetaItem = receipts[position] as ReceiptListItem.TitleListItem
        holder.setText(titleMetaItem.title)
        // Title rows always get the top-edge style, whatever row follows.
        holder.itemView.applyStyle(EdgeMode.Top)
    }

    private fun setupClickListener(holder: ReceiptViewHolder, receipt: Receipt) {
        // The receipt is captured at bind time, and the position check only decides whether the
        // click is delivered. setOnClickListener replaces any listener set by an earlier bind of
        // this holder.
        holder.itemView.setOnClickListener {
            // The position is checked again at click time because the list may have changed since
            // binding. A holder with no position yields -1 and the click is ignored.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION &&
                receipts[position] is ReceiptListItem.DataListItem
            ) {
                clickListener.onReceiptClicked(receipt)
            }
        }
    }

    companion object {
        /**
         * The values only need to be distinct, since they link getItemViewType to
         * onCreateViewHolder and onBindViewHolder.
         */
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_DATA = 2
        private const val VIEW_TYPE_LOADING = 3
        private const val VIEW_TYPE_SPACE = 4
    }
}
