/*
 * A header row with a title and a container ViewGroup that callers fill with their own child
 * views.
 */
package app.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds

class ContainerHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView = itemView.findViewById(ViewIds.headerTitle)

    /**
     * Public so callers can add child views directly; a recycled holder keeps the earlier children
     * until clearContainer is called.
     */
    val container: ViewGroup = itemView.findViewById(ViewIds.headerContainer)

    fun clearContainer() {
        container.removeAllViews()
    }

    /**
     * Sets the title from a string resource id; setTitle takes plain text instead.
     */
    fun setTitleRes(@StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }

    fun setTitle(header: String) {
        titleView.text = header
    }

    companion object {
        fun create(parent: ViewGroup): ContainerHeaderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(LayoutIds.containerHeaderItem, parent, false)
            return ContainerHeaderViewHolder(view)
        }
    }
}
