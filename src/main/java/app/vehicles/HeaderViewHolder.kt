/*
 * Holds one header row of the vehicle list. The factory inflates the header layout without
 * attaching it to the parent, which the RecyclerView does itself, and setTitle writes into a title
 * view that is looked up once at construction.
 */
package app.vehicles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView: TextView = view.findViewById(ViewIds.header_title)

    fun setTitle(header: String) {
        titleView.text = header
    }

    companion object Factory {
        fun create(parent: ViewGroup): HeaderViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_vehicle_header, parent, false)
            return HeaderViewHolder(view)
        }
    }
}
