/*
 * Holds one receipt row. Its seven text views are looked up once, when the holder is built, and
 * reused on every rebind. The adapter first calls bind, which fills in the zone, date, price, VAT
 * label and reference from the receipt. It then calls exactly one of the three show methods, which
 * sets the title icon and the visibility of the status and price for that receipt type.
 */
package app.receipt.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import currency.CurrencyFormatter
import app.mapping.customerTypeLabelRes
import app.payment.ext.PaymentAccount
import java.text.DateFormat
import receipt.ReceiptCost
import receipt.Receipt
import receipt.ReceiptDuration
import receipt.ReceiptZone
import receipt.TicketReceipt
import receipt.formatDuration
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.resources.ViewIds

/**
 * ViewHolder for a receipt item.
 */
internal class ReceiptViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * If the inflated layout lacks any of these ids, findViewById returns null, and assigning that
     * to a non-null TextView field throws when the holder is built.
     */
    private val titleText: TextView = itemView.findViewById(ViewIds.receiptTitleText)
    private val subtitleText: TextView = itemView.findViewById(ViewIds.receiptSubtitleText)
    private val statusText: TextView = itemView.findViewById(ViewIds.receiptStatusText)
    private val dateText: TextView = itemView.findViewById(ViewIds.receiptDateText)
    private val priceText: TextView = itemView.findViewById(ViewIds.receiptPriceText)
    private val vatText: TextView = itemView.findViewById(ViewIds.receiptVatText)
    private val referenceText: TextView = itemView.findViewById(ViewIds.receiptReferenceText)

    /**
     * Binds the receipt to the view.
     */
    fun bind(
        receipt: Receipt,
        context: Context,
        dateFormat: DateFormat,
        currencyFormatter: CurrencyFormatter
    ) {
        bindHeader(receipt.zone)
        bindDate(receipt.duration, dateFormat)
        bindAmount(receipt.cost, receipt.discountedAmount, context, currencyFormatter)
        bindVat(receipt.paymentAccount)
        bindReference(receipt.id.id, context)
    }

    /**
     * Shows the receipt icon and the price and hides the status text.
     */
    fun showSuccessState() {
        titleText.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.receiptIcon, 0, 0, 0)
        statusText.visibility = View.GONE
        priceText.visibility = View.VISIBLE
    }

    /**
     * Shows the receipt icon and hides price and status text.
     */
    fun showFailureState() {
        titleText.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.receiptIcon, 0, 0, 0)
        statusText.visibility = View.GONE
        priceText.visibility = View.GONE
    }

    /**
     * Clears the icon and puts licenseNbr in the status line. The other two states hide the status
     * line but leave its old text in place.
     */
    fun showTicket(ticketReceipt: TicketReceipt) {
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        statusText.text = ticketReceipt.licenseNbr
        statusText.visibility = View.VISIBLE
        priceText.visibility = View.VISIBLE
    }

    private fun bindHeader(zone: ReceiptZone) {
        titleText.text = zone.name
        subtitleText.text = zone.formattedAddress
    }

    private fun bindDate(duration: ReceiptDuration, format: DateFormat) {
        dateText.text = duration.formatDuration(format)
    }

    private fun bindAmount(
        cost: ReceiptCost,
        discountedAmount: Double,
        context: Context,
        currencyFormatter: CurrencyFormatter
    ) {
        val price = currencyFormatter.format(cost.cost, cost.currency)
        // Without a discount only the final price is shown; otherwise the original amount is
        // shown next to it.
        if (discountedAmount == 0.0) {
            priceText.text = context.getString(ResourceIds2.receiptPrice, price)
        } else {
            // For a cost of 80 and a discountedAmount of 20, the price reads 80 and the original
            // reads 100, both formatted in cost.currency. The discount check above is an exact
            // comparison with 0.0.
            val originalPrice = currencyFormatter.format(cost.cost + discountedAmount, cost.currency)
            priceText.text = context.getString(ResourceIds2.receiptPriceWithOriginal, price, originalPrice)
        }
    }

    private fun bindVat(paymentAccount: PaymentAccount) {
        vatText.setText(paymentAccount.type.customerTypeLabelRes())
    }

    private fun bindReference(reference: String, context: Context) {
        referenceText.text = context.getString(ResourceIds2.receiptReferenceFormat, reference)
    }

    companion object {
        fun inflate(parent: ViewGroup): ReceiptViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so that the layout's own layout parameters are applied.
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.receiptListItem, parent, false)
            return ReceiptViewHolder(view)
        }
    }
}
