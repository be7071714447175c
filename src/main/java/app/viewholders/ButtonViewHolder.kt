/*
 * A row with a single button from the buttonItem layout; each click asks the ZoneSelectionListener
 * to close.
 */
package app.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds
import places.adapter.ZoneSelectionListener

class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val button: Button = itemView.findViewById(ViewIds.listButton)

    /**
     * Rebinding replaces the earlier click handler; with a null listener, a click does nothing.
     */
    fun bind(listener: ZoneSelectionListener?) {
        button.setOnClickListener {
            listener?.onCloseRequested()
        }
    }

    companion object {
        fun create(parent: ViewGroup): ButtonViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the view itself; parent is still
            // passed for its layout params.
            val view = inflater.inflate(LayoutIds.buttonItem, parent, false)
            return ButtonViewHolder(view)
        }
    }
}
