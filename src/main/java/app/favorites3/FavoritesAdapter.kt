/*
 * Flattens a list of favorites and a list of zones into one sectioned list of row models and
 * renders it in a RecyclerView. rebuildItems fills the shared items list in a fixed order, and
 * every adapter callback reads rows from that list by position. getItemViewType reports the row's
 * type, onCreateViewHolder turns that type into a holder, and onBindViewHolder fills the holder
 * according to the row's class. Row taps are forwarded to the optional listener. updateData is the
 * only public way to change the rows, and it redraws everything.
 */
package app.favorites3

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2
import app.view.applyStyle
import app.viewholders.EmptyViewHolder
import app.viewholders.LabelViewHolder
import app.viewholders.TextOnlyViewHolder
import app.viewholders.TextViewHolder
import errors.EdgeMode
import errors.positionOf
import favorites.Favorite
import places.adapter.ZoneViewHolder
import zone.Zone

class FavoritesAdapter(
    private val context: Context,
    private val listener: FavoritesListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each index in this list is an adapter position. Only rebuildItems changes the list, by
     * clearing and refilling it.
     */
    private val items: MutableList<ListItem> = ArrayList()

    init {
        // Before any data arrives, the list holds four rows: the add row, a divider, the zones
        // title and the empty-zones description.
        rebuildItems(emptyList(), emptyList())
    }

    private fun addFavorites(favorites: List<Favorite>) {
        // Each favorite's corner style comes from its index within the favorites group. For
        // example, three favorites are passed to positionOf as 0, 1 and 2 out of 3.
        favorites.forEachIndexed { index, favorite ->
            val position = index
            val count = favorites.size
            val edgeMode = positionOf(position, count)
            items.add(
                ListItem.FavoriteItem(favorite, edgeMode)
            )
        }
        // A divider separates the favorites from the add row only when favorites exist; with none,
        // the add row comes first.
        if (favorites.isNotEmpty()) {
            addDivider()
        }
        items.add(ListItem.AddItem())
    }

    private fun addZones(zones: List<Zone>) {
        val title = context.getString(
            ResourceIds2.zonesTitle
        )
        items.add(ListItem.TitleItem(title))
        if (zones.isNotEmpty()) {
            zones.forEachIndexed { index, zone ->
                // The title item counts as the first row of the zone group.
                val position = index + 1
                // With two zones, positionOf receives 1 of 3 and 2 of 3, so no zone gets the
                // group's first position, which belongs to the title.
                val count = zones.size + 1
                val edgeMode = positionOf(position, count)
                items.add(
                    ListItem.ZoneItem(
                        zone, edgeMode
                    )
                )
            }
        } else {
            // When there are no zones, a single description row takes the place of the zone rows
            // and closes the group with Bottom styling.
            val description = context.getString(
                ResourceIds2.zonesEmpty
            )
            items.add(ListItem.DescriptionItem(description))
        }
    }

    private fun addDivider() {
        items.add(ListItem.DividerItem())
    }

    /**
     * The holder is null when the cast in onBindViewHolder fails, and then every step here is
     * skipped.
     */
    private fun bindAddItem(holder: TextViewHolder?) {
        holder?.setTextRes(ResourceIds2.addFavorite)
        // The add row is styled as a group on its own, with all edges.
        holder?.itemView?.let { view: View ->
            view.applyStyle(EdgeMode.All)
        }
        // setOnClickListener replaces any earlier listener, so a recycled row never keeps a
        // handler from its previous item.
        holder?.itemView?.setOnClickListener { view: View ->
            onAddClicked(view)
        }
    }

    private fun onAddClicked(view: View) {
        // A tap does nothing when no listener was supplied.
        listener?.onAddRequested()
    }

    private fun bindDescriptionItem(holder: LabelViewHolder?, position: Int) {
        // The row is looked up again by position; the safe cast yields null if the row at that
        // position is not a description row.
        val item = items[position] as? ListItem.DescriptionItem
        val description = item?.description
        holder?.setText(description)
        holder?.itemView?.let { view: View ->
            view.applyStyle(EdgeMode.Bottom)
        }
    }

    private fun bindFavoriteItem(holder: FavoriteViewHolder?, position: Int) {
        val item = items[position] as? ListItem.FavoriteItem
        // If the row is not a favorite, the holder is left untouched: no text, no style and no
        // click handler.
        item?.let { item: ListItem.FavoriteItem ->
            holder?.bind(item.favorite)
            holder?.itemView?.let { view: View ->
                view.applyStyle(item.cornerStyle)
            }
            holder?.itemView?.setOnClickListener { view: View ->
                onFavoriteClicked(item, view)
            }
        }
    }

    private fun onFavoriteClicked(item: ListItem.FavoriteItem, view: View) {
        listener?.onFavoriteSelected(item.favorite)
    }

    /**
     * Divider rows carry no data, so their holder needs no binding.
     */
    private fun bindDividerItem() {}

    private fun bindTitleItem(holder: TextOnlyViewHolder?, position: Int) {
        val item = items[position] as? ListItem.TitleItem
        val title = item?.title
        holder?.setText(title)
        // The title is styled as the top of the zone group that the zone or description rows
        // complete.
        holder?.itemView?.let { view: View ->
            view.applyStyle(EdgeMode.Top)
        }
    }

    private fun bindZoneItem(holder: ZoneViewHolder?, position: Int) {
        val item = items[position] as? ListItem.ZoneItem
        item?.let { item: ListItem.ZoneItem ->
            val zone = item.zone
            // Zone subtypes other than these two get no content bound, but they still receive
            // their corner style and click handler below.
            if (zone is Zone.ParkingZone) {
                val parkingService = zone.parkingZone
                holder?.bindParkingZone(context, parkingService, null)
            } else if (zone is Zone.EvChargingZone) {
                val evChargingService = zone.evChargingZone
                holder?.bindEvChargingZone(context, evChargingService, null)
            }
            holder?.itemView?.let { view: View ->
                view.applyStyle(item.cornerStyle)
            }
            holder?.itemView?.setOnClickListener { view: View ->
                onZoneClicked(zone, view)
            }
        }
    }

    private fun onZoneClicked(zone: Zone, view: View) {
        listener?.onZoneSelected(zone)
    }

    private fun clearItems() {
        items.clear()
    }

    /**
     * Clearing first makes repeated calls replace the rows instead of appending. The resulting
     * order is: favorites, optional divider, add row, divider, title, then zones or the
     * description.
     */
    private fun rebuildItems(zones: List<Zone>, favorites: List<Favorite>) {
        clearItems()
        addFavorites(favorites)
        // This divider is always present, between the add row and the zones title.
        addDivider()
        addZones(zones)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The returned value is one of ListItem's type constants, and onCreateViewHolder must map each
     * of them to a holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The when is exhaustive over the sealed ListItem classes, so a new row class will not
        // compile until it gets a branch here.
        when (item) {
            is ListItem.TitleItem -> bindTitleItem(
                holder as? TextOnlyViewHolder,
                position
            )

            is ListItem.DescriptionItem -> bindDescriptionItem(
                holder as? LabelViewHolder,
                position
            )

            is ListItem.ZoneItem -> bindZoneItem(
                holder as? ZoneViewHolder,
                position
            )

            is ListItem.FavoriteItem -> bindFavoriteItem(
                holder as? FavoriteViewHolder,
                position
            )

            is ListItem.AddItem -> bindAddItem(
                holder as? TextViewHolder
            )

            is ListItem.DividerItem -> bindDividerItem()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ListItem.TitleItem.TITLE_TYPE -> TextOnlyViewHolder.create(parent)
            ListItem.DescriptionItem.DESCRIPTION_TYPE -> LabelViewHolder.create(parent)
            ListItem.ZoneItem.ZONE_TYPE -> ZoneViewHolder.create(parent)
            ListItem.FavoriteItem.FAVORITE_TYPE -> FavoriteViewHolder.create(parent)
            ListItem.AddItem.ADD_TYPE -> TextViewHolder.create(parent)
            ListItem.DividerItem.DIVIDER_TYPE -> EmptyViewHolder.create(parent)
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(zones: List<Zone>, favorites: List<Favorite>) {
        rebuildItems(zones, favorites)
        // Because the whole list is rebuilt, every row is rebound and no per-item change animation
        // runs.
        notifyDataSetChanged()
    }
}
