/*
 * A row shown when the zone list is empty: it shows the item's message, plus an action button
 * shown only when a filter is active. Clicking the button asks the listener to close.
 */
package app.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds
import places.adapter.ZoneSelectionListener
import se.drareto.client.android.presenter.zoneselection.ListItem

class ZoneItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView = itemView.findViewById(ViewIds.emptyMessageText)
    private val actionButton: Button = itemView.findViewById(ViewIds.emptyActionButton)

    fun bind(item: ListItem.EmptyListItem, listener: ZoneSelectionListener?) {
        titleView.text = item.message
        // Visibility is set on every bind, so a recycled holder never keeps the previous item's
        // button state.
        actionButton.visibility = if (item.hasActiveFilter) View.VISIBLE else View.GONE
        // The click handler is attached even while the button is hidden; with a null listener, a
        // click does nothing.
        actionButton.setOnClickListener {
            listener?.onCloseRequested()
        }
    }

    companion object {
        fun create(parent: ViewGroup): ZoneItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Uses the emptyListItem layout; RecyclerView attaches the view itself.
            val view = inflater.inflate(LayoutIds.emptyListItem, parent, false)
            return ZoneItemViewHolder(view)
        }
    }
}
