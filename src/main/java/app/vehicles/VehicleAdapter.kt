/*
 * Feeds a RecyclerView from a flat list of ListItem rows that ItemListBuilder builds from the
 * vehicles. Each row's type value selects the holder in onCreateViewHolder, and onBindViewHolder
 * switches on the row's class to fill that holder. setVehicles swaps out the whole list in one
 * step.
 */
package app.vehicles

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import anpr.ItemListBuilder
import anpr.ListItem
import app.resources.ResourceIds2
import app.view.applyStyle
import app.viewholders.EmptyViewHolder
import app.viewholders.TextOnlyViewHolder
import errors.EdgeMode
import vehicle.Vehicle

class VehicleAdapter(
    private val context: Context,
    private val clickListener: VehicleClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ListItem>()

    /**
     * The list is cleared and refilled, and every row is redrawn with no diffing.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setVehicles(vehicles: List<Vehicle>) {
        val header = context.getString(ResourceIds2.vehicles_list_title)
        items.clear()
        // The builder gets vehicles_list_title, while bindHeader sets the header row's text from
        // vehicles_header.
        items.addAll(ItemListBuilder().buildItems(vehicles, header))
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder is cast with as?, so if a holder does not match its row's class, the cast
        // yields null and that bind does nothing.
        when (val item = items[position]) {
            is ListItem.HeaderItem -> bindHeader(holder as? HeaderViewHolder)
            is ListItem.TitleItem -> bindText(holder as? TextOnlyViewHolder, position)
            is ListItem.VehicleItem -> bindVehicle(holder as? VehicleViewHolder, position)
            is ListItem.SpaceItem -> bindSpacer()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are the values of ListItem.type
        return when (viewType) {
            // This depends on ListItem.type returning exactly 1 to 4 for the four row kinds; any
            // other value throws.
            1 -> HeaderViewHolder.Factory.create(parent)
            2 -> TextOnlyViewHolder.create(parent)
            3 -> VehicleViewHolder.Factory.create(parent)
            4 -> EmptyViewHolder.create(parent)
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    private fun bindHeader(viewHolder: HeaderViewHolder?) {
        val header = context.getString(ResourceIds2.vehicles_header)
        viewHolder?.setTitle(header)
        // Header rows are styled on all edges, title rows only on the top edge, and vehicle rows
        // use the style stored in their own item.
        viewHolder?.itemView?.applyStyle(EdgeMode.All)
    }

    // Spacer rows have nothing to bind
    private fun bindSpacer() {
    }

    private fun bindText(viewHolder: TextOnlyViewHolder?, position: Int) {
        val item = items[position]
        val plainText = (item as? ListItem.TitleItem)?.title // Safe cast
        viewHolder?.setText(plainText) // Nullable handling
        viewHolder?.itemView?.applyStyle(EdgeMode.Top)
    }

    private fun bindVehicle(viewHolder: VehicleViewHolder?, position: Int) {
        // This returns early if the row at this position is not a vehicle item.
        val item = items[position] as? ListItem.VehicleItem ?: return
        viewHolder?.bind(item.vehicle, context, clickListener)
        viewHolder?.itemView?.applyStyle(item.roundedCornerStyle)
    }
}
