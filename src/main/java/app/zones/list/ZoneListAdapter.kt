/*
 * Shows latest and nearby zones in a RecyclerView as a flat list of typed rows. setZones rebuilds
 * that list from scratch and refreshes the whole view. getItemViewType reports each row's number,
 * onCreateViewHolder maps the number to a holder class, and onBindViewHolder casts the holder and
 * row back to fill it. Rows come in this order: the latest header and its zones, a spacer if there
 * were latest zones, the nearby header and its zones, then an empty-state text only if nothing
 * else was added.
 */
package app.zones.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.drareto.client.android.R
import app.view.applyStyle
import app.viewholders.EmptyViewHolder
import app.viewholders.TextOnlyViewHolder
import app.viewholders.TitleIconViewHolder
import errors.EdgeMode
import places.adapter.ZoneViewHolder
import zone.Zone

internal class ZoneListAdapter(
    private val context: Context,
    private val clickListener: ZoneClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rebuilt on every setZones call, and every position lookup during binding reads from it.
     */
    private val items = mutableListOf<ListItem>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    @SuppressLint("NotifyDataSetChanged")
    fun setZones(latestZones: List<Zone>, nearbyZones: List<Zone>) {
        rebuildItems(latestZones, nearbyZones)
        // Refreshes the whole list, because the rows are rebuilt rather than diffed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (items[position]) {
            is ListItem.TitleItem -> bindHeader(holder as? TextOnlyViewHolder, position)
            is ListItem.ZoneItem -> bindZone(holder as? ZoneViewHolder, position)
            is ListItem.SpacerItem -> bindSpacer()
            is ListItem.TextItem -> bindTextItem(holder as? TitleIconViewHolder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each VIEW_TYPE maps to exactly one holder class, and an unknown number throws.
        return when (viewType) {
            ListItem.TitleItem.VIEW_TYPE -> TextOnlyViewHolder.create(parent)
            ListItem.ZoneItem.VIEW_TYPE -> ZoneViewHolder.create(parent)
            ListItem.SpacerItem.VIEW_TYPE -> EmptyViewHolder.create(parent)
            ListItem.TextItem.VIEW_TYPE -> TitleIconViewHolder.create(parent)
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    private fun rebuildItems(latestZones: List<Zone>, nearbyZones: List<Zone>) {
        clearItems()
        addLatestHeader(latestZones)
        // The spacer appears only when a latest section exists. For example, no latest zones and
        // three nearby zones gives a header plus three zones, with no spacer.
        addSpacer(latestZones.isNotEmpty())
        addNearbyHeader(nearbyZones)
        // Must run last, because it checks whether any row was added before it.
        addEmptyHeader()
    }

    private fun clearItems() {
        items.clear()
    }

    private fun addLatestHeader(latestZones: List<Zone>) {
        addZoneSection(latestZones, R.string.zones_latest_header)
    }

    private fun addNearbyHeader(nearbyZones: List<Zone>) {
        addZoneSection(nearbyZones, R.string.zones_nearby_header)
    }

    private fun addZoneSection(zones: List<Zone>, headerTextResId: Int) {
        if (zones.isNotEmpty()) {
            items.add(ListItem.TitleItem(context.getString(headerTextResId)))
            zones.forEachIndexed { index, zone ->
                items.add(ListItem.ZoneItem(zone, roundedCornerStyleFor(index, zones.size)))
            }
        }
    }

    // Only the last zone of a section gets rounded bottom corners.
    private fun roundedCornerStyleFor(index: Int, size: Int) =
        when (index) {
            // With three zones, index 2 gets Bottom and indexes 0 and 1 get None. A single zone
            // gets Bottom.
            size - 1 -> EdgeMode.Bottom
            else -> EdgeMode.None
        }

    private fun addSpacer(addSpacer: Boolean) {
        if (addSpacer) items.add(ListItem.SpacerItem())
    }

    private fun addEmptyHeader() {
        if (items.isEmpty()) {
            items.add(ListItem.TextItem(context.getString(R.string.zones_empty_text)))
        }
    }

    private fun bindHeader(holder: TextOnlyViewHolder?, position: Int) {
        (items[position] as? ListItem.TitleItem)?.title.let { title ->
            holder?.apply {
                setText(title)
                // Headers get top rounding, so a section runs from a rounded header down to its
                // bottom-rounded last zone.
                itemView.applyStyle(EdgeMode.Top)
            }
        }
    }

    private fun bindZone(holder: ZoneViewHolder?, position: Int) {
        (items[position] as? ListItem.ZoneItem)?.let { zoneItem ->
            holder?.apply {
                bindZoneView(holder, zoneItem.zone, zoneItem.roundedCornerStyle)
            }
        }
    }

    private fun bindZoneView(
        holder: ZoneViewHolder,
        zone: Zone,
        roundedCornerStyle: EdgeMode
    ) {
        holder.itemView.applyStyle(roundedCornerStyle)
        when (zone) {
            is Zone.ParkingZone -> holder.bindParkingZone(context, zone.parkingZone, null)
            is Zone.EvChargingZone -> holder.bindEvChargingZone(context, zone.evChargingZone, null)
        }
        // The listener is set again on every bind, so a reused holder reports the zone it
        // currently shows.
        holder.itemView.setOnClickListener {
            clickListener.onZoneClick(zone)
        }
    }

    private fun bindTextItem(holder: TitleIconViewHolder?, position: Int) {
        (items[position] as? ListItem.TextItem)?.text.let { text ->
            holder?.apply {
                // The empty-state text stands alone, so it is rounded on all corners.
                itemView.applyStyle(EdgeMode.All)
                setTitle(text)
                hideIcon()
            }
        }
    }

    /**
     * Spacer rows carry no data, so the holder is left as it was created.
     */
    private fun bindSpacer() {
    }
}
