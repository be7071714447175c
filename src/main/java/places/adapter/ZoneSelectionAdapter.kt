/*
 * Shows zone, empty-state, filter-banner and loading rows in a RecyclerView and passes zone taps
 * to an optional listener. setItems swaps in a whole new list and redraws it. getItemViewType maps
 * each ListItem subtype to a number from 1 to 5, and onCreateViewHolder builds a holder for that
 * number. onBindViewHolder then casts the holder back by the same number and fills it from the
 * item at that position. Parking and EV zones share ZoneViewHolder, and the three numbering tables
 * must agree, or the holder casts fail at runtime.
 */
package places.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.view.applyStyle
import app.viewholders.ButtonViewHolder
import app.viewholders.PlaceholderViewHolder
import app.viewholders.ZoneItemViewHolder
import errors.EdgeMode
import errors.positionOf
import evcharging.EvChargingZone
import parkingzone.ParkingZone
import se.drareto.client.android.presenter.zoneselection.ListItem

internal class ZoneSelectionAdapter(
    private val context: Context,
    private val listener: ZoneSelectionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so no rows show until setItems is called, and is only ever replaced as a
     * whole.
     */
    private var items: List<ListItem> = emptyList()

    override fun getItemCount() = items.size

    /**
     * The when is used as an expression without else, so it must cover every ListItem subtype;
     * each number here must match a case in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ListItem.ParkingZoneListItem -> 1
        is ListItem.EvChargingZoneListItem -> 2
        is ListItem.EmptyListItem -> 3
        is ListItem.FilterActiveListItem -> 4
        is ListItem.LoadingListItem -> 5
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<ListItem>) {
        this.items = items
        // Every row is rebound, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading items (view type 5) have nothing to bind.
        when (holder.itemViewType) {
            1 -> bindParkingZone(holder as ZoneViewHolder, position)
            2 -> bindEvZone(holder as ZoneViewHolder, position)
            3 -> bindLabel(holder as ZoneItemViewHolder, position)
            4 -> bindBanner(holder as ButtonViewHolder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // Both zone kinds use one layout and holder; the bind method chosen in onBindViewHolder
        // decides which zone fields fill it.
        1, 2 -> ZoneViewHolder.create(parent)
        3 -> ZoneItemViewHolder.create(parent)
        4 -> ButtonViewHolder.create(parent)
        5 -> PlaceholderViewHolder.create(parent)
        else -> throw IllegalArgumentException("Incorrect view type: $viewType")
    }

    private fun bindParkingZone(holder: ZoneViewHolder, position: Int) {
        // The safe cast leaves the holder unbound if the item at this position is not a parking
        // zone.
        val listItem = items[position] as? ListItem.ParkingZoneListItem ?: return
        val parkingZone = listItem.parkingZone
        holder.bindParkingZone(context, parkingZone, listItem.favorite)
        // The row's edge style is worked out from its index and the list size, so the same zone
        // can look different at another position.
        holder.itemView.applyStyle(positionOf(position, items.size))
        // The zone and position captured at bind time are what the listener receives on tap.
        holder.itemView.setOnClickListener { _ ->
            onParkingZoneClick(parkingZone, position)
        }
    }

    private fun bindEvZone(holder: ZoneViewHolder, position: Int) {
        val listItem = items[position] as? ListItem.EvChargingZoneListItem ?: return
        val evChargingZone = listItem.evChargingZone
        holder.bindEvChargingZone(context, evChargingZone, listItem.favorite)
        holder.itemView.applyStyle(positionOf(position, items.size))
        holder.itemView.setOnClickListener { _ ->
            onEvZoneClick(evChargingZone, position)
        }
    }

    private fun bindLabel(holder: ZoneItemViewHolder, position: Int) {
        val listItem = items[position] as? ListItem.EmptyListItem ?: return
        holder.bind(listItem, listener)
        // Empty-state and banner rows get the same edge style whatever their index.
        holder.itemView.applyStyle(EdgeMode.All)
    }

    private fun bindBanner(holder: ButtonViewHolder, position: Int) {
        // Only the item's type is checked; the banner takes nothing else from it.
        items[position] as? ListItem.FilterActiveListItem ?: return
        holder.bind(listener)
        holder.itemView.applyStyle(EdgeMode.All)
    }

    private fun onParkingZoneClick(zone: ParkingZone, position: Int) {
        // Does nothing when the adapter was built without a listener.
        listener?.onParkingZoneClicked(zone, position)
    }

    private fun onEvZoneClick(zone: EvChargingZone, position: Int) {
        listener?.onEvZoneClicked(zone, position)
    }

    companion object
}
