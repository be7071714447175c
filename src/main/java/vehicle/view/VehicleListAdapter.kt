package vehicle.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2
import app.view.applyStyle
import app.viewholders.EmptyViewHolder
import app.viewholders.TextOnlyViewHolder
import app.viewholders.TextViewHolder
import app.vehicle.presenter.VehicleListSection
import errors.EdgeMode
import errors.positionOf
import vehicle.Vehicle

/**
 * Turns vehicles or sections into one flat list of ListItem rows. Both modes always end with one
 * footer (SpacerItem) row.
 */
class VehicleListAdapter(
    context: Context,
    clickListener: VehicleListener,
    clickable: Boolean = true,
    showDivider: Boolean,
    footerText: String? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<ListItem> = ArrayList()

    private val listener: VehicleListener
    private val context: Context

    private val showDivider: Boolean

    private val clickable: Boolean

    private val footerText: String?

    /**
     * @param context       call context
     * @param clickListener item listener
     * @param clickable     enable click on items
     * @param showDivider   vehicle items have corner styles or not
     * @param footerText    label of the footer item at the bottom
     */
    init {
        this.context = context
        this.listener = clickListener
        this.clickable = clickable
        this.showDivider = showDivider
        this.footerText = footerText
    }

    /**
     * @param vehicles a list of vehicles to be shown
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setVehicles(vehicles: List<Vehicle>) {
        // The whole list is rebuilt and fully redrawn, because no diff is made between the old and
        // new lists.
        clearItems()
        addVehicles(vehicles)
        notifyDataSetChanged()
    }

    /**
     * @param sections a list of section headers with lists of containing vehicles
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSections(sections: List<VehicleListSection>) {
        clearItems()
        addSections(sections)
        notifyDataSetChanged()
    }

    private fun clearItems() {
        items.clear()
    }


    private fun addDivider() {
        items.add(ListItem.DividerItem())
    }

    /**
     * For example, 3 vehicles with showDivider give 5 rows: 3 vehicle rows, a divider, and the
     * footer. An empty list gives only the footer, with no divider.
     */
    private fun addVehicles(vehicles: List<Vehicle>) {
        for (i in vehicles.indices) {
            addVehicleRow(vehicles.get(i), i, vehicles.size)
        }
        if (showDivider && !vehicles.isEmpty()) {
            addDivider()
        }
        addAllRow()
    }

    /**
     * Each section adds a header followed by its vehicles, which use EdgeMode.None. There is no
     * divider, and a single footer with EdgeMode.None closes the list. An empty list gives only
     * the footer.
     */
    private fun addSections(sections: List<VehicleListSection>) {
        for (section in sections) {
            items.add(ListItem.HeaderItem(section.title))
            for (vehicle in section.vehicles) {
                items.add(ListItem.VehicleItem(vehicle, EdgeMode.None))
            }
        }
        items.add(ListItem.SpacerItem(EdgeMode.None))
    }

    private fun addAllRow() {
        items.add(ListItem.SpacerItem(EdgeMode.All))
    }

    private fun addVehicleRow(
        vehicle: Vehicle,
        index: Int,
        count: Int
    ) {
        // The edge style depends on both index and count, so it is fixed when the list is built.
        items.add(ListItem.VehicleItem(vehicle, positionOf(index, count)))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items.get(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: ListItem = items.get(position)
        // Holders are cast with as?; a holder of the wrong type is skipped without binding.
        if (item is ListItem.VehicleItem) {
            bindVehicleItem(holder as? VehicleViewHolder, position)
        } else if (item is ListItem.SpacerItem) {
            bindFooter(holder as? TextViewHolder, position)
        } else if (item is ListItem.HeaderItem) {
            bindHeader(holder as? TextOnlyViewHolder, position)
        } else if (item is ListItem.DividerItem) {
            bindDivider()
        }
    }

    private fun bindVehicleItem(holder: VehicleViewHolder?, position: Int) {
        val item: ListItem = items.get(position)
        if (item is ListItem.VehicleItem && holder != null) {
            val vehicle: Vehicle = item.vehicle
            bindVehicleView(holder, vehicle)
            applyCornerStyle(holder.itemView, item.roundedCornerStyle)
        }
    }

    private fun bindDivider() {
        return
    }

    private fun bindHeader(holder: TextOnlyViewHolder?, position: Int) {
        val item: ListItem = items.get(position)
        val title: String? = (if (item is ListItem.HeaderItem) item.title else null)
        if (holder != null) {
            holder.setText(title)
            // Headers always get the Top style, but only while showDivider is set.
            applyCornerStyle(holder.itemView, EdgeMode.Top)
        }
    }

    private fun bindFooter(holder: TextViewHolder?, position: Int) {
        val item: ListItem = items.get(position)
        if (item is ListItem.SpacerItem && holder != null) {
            val label: String? = if (footerText != null) footerText else context.getString(ResourceIds2.add_vehicle)
            holder.setText(label)
            applyCornerStyle(holder.itemView, item.roundedCornerStyle)
            // The click listener is set again on every bind, because footer holders can be
            // recycled.
            holder.itemView.setOnClickListener(View.OnClickListener { view: View -> this.onFooterClick(view) })
        }
    }

    private fun onFooterClick(view: View) {
        listener.onAddClick()
    }


    /**
     * Without showDivider the stored EdgeMode is ignored and no style is applied.
     */
    private fun applyCornerStyle(view: View, cornerStyle: EdgeMode) {
        if (showDivider) {
            applyStyle(view, cornerStyle)
        }
    }

    private fun bindVehicleView(holder: VehicleViewHolder, vehicle: Vehicle) {
        holder.bind(vehicle, context)
        // clickable is fixed for the adapter, so every vehicle row has the same click behaviour.
        if (clickable) {
            holder.itemView.setOnClickListener(View.OnClickListener { view: View ->
                this.onVehicleClick(vehicle, view)
            })
        } else {
            holder.itemView.setClickable(false)
        }
    }

    private fun onVehicleClick(vehicle: Vehicle, view: View) {
        listener.onVehicleSelected(vehicle)
    }


    /**
     * An unknown view type throws; keep these cases in step with ListItem's viewType values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> return VehicleViewHolder.Companion.create(parent)
            2 -> return TextViewHolder.Companion.create(parent)
            3 -> return TextOnlyViewHolder.Companion.create(parent)
            4 -> return EmptyViewHolder.Companion.create(parent)
            else -> throw IllegalArgumentException("Invalid view type: " + viewType)
        }
    }
}
