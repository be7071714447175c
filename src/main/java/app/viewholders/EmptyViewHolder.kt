/*
 * Inflates the emptyItem layout into a holder that has no binding methods.
 */
package app.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): EmptyViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the view itself.
            val view = inflater.inflate(LayoutIds.emptyItem, parent, false)
            return EmptyViewHolder(view)
        }
    }
}
