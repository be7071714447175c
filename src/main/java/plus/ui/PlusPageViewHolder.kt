/*
 * Holds the title, icon and subtitle views of one pager page, found once by id when the holder is
 * created.
 */
package plus.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds

class PlusPageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = view.findViewById(ViewIds.plus_page_title)
    val iconView: ImageView = view.findViewById(ViewIds.plus_page_icon)
    val subtitleView: TextView = view.findViewById(ViewIds.plus_page_header)
}
