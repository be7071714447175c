/*
 * A row showing a single drawable image, which callers set from a resource id.
 */
package app.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds

class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val iconView: ImageView = itemView.findViewById(ViewIds.listIcon)

    fun setIconRes(@DrawableRes icon: Int) {
        // Replaces whatever image the recycled holder showed before.
        iconView.setImageResource(icon)
    }

    companion object {
        fun create(parent: ViewGroup): IconViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // parent supplies the layout params; RecyclerView attaches the view itself.
            val view = inflater.inflate(LayoutIds.iconItem, parent, false)
            return IconViewHolder(view)
        }
    }
}
