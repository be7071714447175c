/*
 * A row showing one label text from the labelItem layout.
 */
package app.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds

class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val label: TextView = itemView.findViewById(ViewIds.labelText)

    fun setText(labelText: String?) {
        // A null label leaves the TextView showing empty text.
        label.text = labelText
    }

    companion object {
        fun create(parent: ViewGroup): LabelViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Not attached here; RecyclerView adds the view when it lays out the row.
            val view = inflater.inflate(LayoutIds.labelItem, parent, false)
            return LabelViewHolder(view)
        }
    }
}
