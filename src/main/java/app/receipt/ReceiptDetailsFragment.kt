package app.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.factory.createCurrencyFormatter
import app.receipt.ui.ReceiptViewHolder
import app.screens.DialogConfig
import receipt.Receipt
import se.drareto.client.android.base.screen.BaseScreenFragment
import serialization.BundleSerializer
import java.text.DateFormat

/**
 * One receipt from the history, shown with the same fields as its row in the receipts list.
 */
class ReceiptDetailsFragment() : BaseScreenFragment() {

    private lateinit var receipt: Receipt

    constructor(receipt: Receipt) : this() {
        this.receipt = receipt
    }

    override fun getDialogConfig() = DialogConfig(title = null, iconRes = null, cancelable = true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val holder = ReceiptViewHolder.inflate(container)
        val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        holder.bind(receipt, container.context, dateFormat, createCurrencyFormatter(container.context))
        return holder.itemView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(SAVED_RECEIPT, BundleSerializer.encode(receipt, Receipt.serializer()))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        receipt = BundleSerializer.decode(savedInstanceState.getBundle(SAVED_RECEIPT)!!, Receipt.serializer())
    }

    companion object {
        private const val SAVED_RECEIPT = "saved_receipt"
    }
}
