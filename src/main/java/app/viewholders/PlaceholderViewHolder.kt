/*
 * Inflates the placeholderItem layout into a holder that has no binding methods.
 */
package app.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): PlaceholderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Not attached here; RecyclerView adds the view itself.
            val view = inflater.inflate(LayoutIds.placeholderItem, parent, false)
            return PlaceholderViewHolder(view)
        }
    }
}
