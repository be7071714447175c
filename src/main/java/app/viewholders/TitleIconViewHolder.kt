/*
 * A row with a title and an icon from the titleIconItem layout, and callers can hide the icon.
 */
package app.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds

class TitleIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView = itemView.findViewById(ViewIds.rowTitle)
    private val iconView: ImageView = itemView.findViewById(ViewIds.rowIcon)

    fun hideIcon() {
        // GONE also removes the icon's space; no method here makes it visible again, so a recycled
        // holder keeps it hidden.
        iconView.visibility = View.GONE
    }

    fun setTitle(title: String?) {
        // A null title shows empty text.
        titleView.text = title
    }

    companion object {
        fun create(parent: ViewGroup): TitleIconViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Not attached here; RecyclerView adds the view itself.
            val view = inflater.inflate(LayoutIds.titleIconItem, parent, false)
            return TitleIconViewHolder(view)
        }
    }
}
