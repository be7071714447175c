/*
 * Binds a fixed list of data items to pager pages, one page per item. Because holders are reused,
 * every bind sets the visibility of the icon and subtitle explicitly, along with the subtitle's
 * drawable.
 */
package plus.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import se.drareto.client.android.base.feature.plus.PlusViewPagerDataItem

class PlusPagerAdapter(private val items: List<PlusViewPagerDataItem>) : RecyclerView.Adapter<PlusPageViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlusPageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutIds.plus_page_item,
            parent,
            false
        )

        return PlusPageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlusPageViewHolder, position: Int) {
        // The position indexes the list given at construction; the list is not changed afterwards.
        val dataItem = items[position]
        holder.titleView.setText(dataItem.text)

        // With no icon, the view is hidden, so a reused holder does not keep the previous page's
        // image.
        dataItem.icon?.let {
            holder.iconView.setImageResource(it)
            holder.iconView.isVisible = true
        } ?: run { holder.iconView.isVisible = false }

        dataItem.header?.let {
            holder.subtitleView.text = it
            holder.subtitleView.isVisible = true

            // The header icon goes at the start side of the subtitle text; with none, all four
            // drawables are cleared, so the previous page's icon is not carried over.
            dataItem.headerIcon?.let {
                holder.subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0)
            } ?: run {
                holder.subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        } ?: run {
            // Without a header, the subtitle is hidden, and its drawable is left as it was.
            holder.subtitleView.isVisible = false
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
