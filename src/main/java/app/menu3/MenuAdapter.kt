/*
 * Fills the menu's RecyclerView from a list of MenuItem2 rows, each either an express header card
 * or a titled section of menu entries. getItemViewType returns each item's own type number.
 * onCreateViewHolder maps 1 to ExpressViewHolder and 2 to ContainerHeaderViewHolder, and
 * onBindViewHolder chooses the binding by the item's class. A section row is rebuilt on every bind
 * by inflating one menu_item view per MenuItem into the holder's container. Clicks from both kinds
 * of row reach the MenuListener passed to the constructor.
 */
package app.menu3

import app.menu.MenuItem
import app.resources.LayoutIds
import app.resources.ViewIds
import app.viewholders.ContainerHeaderViewHolder
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuGroup
import se.drareto.client.android.presenter.menu.MenuItem2

class MenuAdapter(private val clickListener: MenuListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned copy of the rows; setItems replaces its content instead of keeping the caller's list.
     */
    private val items = ArrayList<MenuItem2>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // These numbers must be 1 or 2 to match onCreateViewHolder, which throws
        // IllegalArgumentException for any other value.
        return items[position].type
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<MenuItem2>) {
        this.items.apply {
            clear()
            addAll(items)
        }
        // Redraws every row, since no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The as? casts make a holder of the wrong class bind nothing instead of throwing
        // ClassCastException.
        when (item) {
            is MenuItem2.HeaderNotLoggedInItem ->
                bindExpressCard(holder as? ExpressViewHolder, item.isCreateSolteTraEnabled)

            is MenuItem2.MenuGroupItem ->
                bindSection(holder as? ContainerHeaderViewHolder, item.menuGroup)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            1 -> {
                holder = ExpressViewHolder.create(parent)
            }
            2 -> {
                holder = ContainerHeaderViewHolder.create(parent)
            }
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
        return holder
    }

    private fun bindExpressCard(holder: ExpressViewHolder?, enabled: Boolean) {
        holder?.bindExpressState(enabled, clickListener)
    }

    private fun bindSection(holder: ContainerHeaderViewHolder?, group: MenuGroup) {
        holder ?: return

        setSectionTitle(group, holder)
        // Views from an earlier binding are removed first; otherwise a recycled holder would show
        // its old entries followed by the new ones.
        clearSection(holder)

        group.items.forEach { addItemView(it, holder.container) }
    }

    private fun clearSection(holder: ContainerHeaderViewHolder) {
        holder.container.removeAllViews()
    }

    private fun setSectionTitle(group: MenuGroup, holder: ContainerHeaderViewHolder) {
        holder.setTitleRes(group.header.menuSectionTitleRes())
    }

    private fun addItemView(menuItem: MenuItem, group: ViewGroup) {
        // Inflated with attachToRoot false and then added explicitly below, so each entry is added
        // to the container exactly once.
        val itemView = LayoutInflater.from(group.context).inflate(LayoutIds.menu_item, group, false)
        itemView.findViewById<TextView>(ViewIds.menu_item_text).apply {
            setText(menuItem.menuItemTitleRes())
            // Draws the icon on the left of the text; each 0 means no drawable on the top, right
            // or bottom.
            setCompoundDrawablesWithIntrinsicBounds(
                menuItem.menuItemIconRes(), 0, 0, 0
            )
        }
        itemView.setOnClickListener { onItemClicked(menuItem, it) }
        group.addView(itemView)
    }

    private fun onItemClicked(menuItem: MenuItem, view: View) {
        when (menuItem) {
            else -> {
                clickListener.onMenuItemClicked(menuItem)
            }
        }
    }
}
