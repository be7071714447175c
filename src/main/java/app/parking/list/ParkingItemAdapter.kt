/*
 * RecyclerView adapter for a mixed ticket list holding EV charging sessions, short-term parkings,
 * long-term parkings, section titles and spacers. setItems replaces the whole list. Each item's
 * viewType picks the holder class in onCreateViewHolder, and onBindViewHolder matches on the item
 * class to fill that holder. Binding uses safe casts, so if an item's view type does not match its
 * class, the row is skipped instead of crashing. Row clicks go to the ParkingViewListener, with a
 * different callback for each parking kind.
 */
package app.parking.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.factory.createPreferences
import app.tickets.TicketsListItem
import app.view.applyStyle
import app.viewholders.EmptyViewHolder
import app.viewholders.TextOnlyViewHolder
import errors.EdgeMode
import errors.ParkingPreferences
import evcharging.PriraVan
import app.longterm.model.SylaTro
import shortterm.CyraTo
import java.text.DateFormat

class ParkingItemAdapter(
    private val context: Context,
    private val clickListener: ParkingViewListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<TicketsListItem>()
    /**
     * Short date and time format in the default locale, used for long-term end times.
     */
    private val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
    /**
     * Passed to short-term rows as the formatter for the parking's end time.
     */
    private val relativeFormatter: ParkingPreferences =
        createPreferences(context.applicationContext)

    override fun getItemCount() = items.size

    /**
     * The item's viewType must be one of the values handled in onCreateViewHolder, or creating the
     * holder throws.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<TicketsListItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Without computed diffs the whole list is rebound, which is why the lint warning is
        // suppressed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the holder is not of the cast type, the cast gives null and every bind call on it is
        // skipped.
        when (val item = items[position]) {
            is TicketsListItem.PriraVanItem -> {
                bindPriraVan(holder as? PriraVanViewHolder, item)
            }
            is TicketsListItem.CyraToItem -> {
                bindParking(holder as? ParkingViewHolder, item)
            }
            is TicketsListItem.SylaTroItem -> {
                bindSylaTro(holder as? ParkingViewHolder, item)
            }
            is TicketsListItem.TitleItem -> {
                bindHeader(holder as? TextOnlyViewHolder, item.title)
            }
            is TicketsListItem.SpaceItem -> {
                bindEmpty()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = when (viewType) {
        // Types 2 and 3 share the parking layout; any type not listed here throws
        // IllegalArgumentException.
        2 -> ParkingViewHolder.create(parent)
        3 -> ParkingViewHolder.create(parent)
        1 -> PriraVanViewHolder.create(parent)
        4 -> TextOnlyViewHolder.create(parent)
        5 -> EmptyViewHolder.create(parent)
        else -> throw IllegalArgumentException("Invalid view type: $viewType")
    }

    private fun bindPriraVan(
        holder: PriraVanViewHolder?,
        item: TicketsListItem.PriraVanItem
    ) {
        val priraVan = item.priraVan
        val favorite = item.favorite
        holder?.bind(priraVan, favorite, context)
        holder?.setEvClickListener(priraVan)
        holder?.itemView?.applyStyle(item.roundedCornerStyle)
    }

    private fun bindSylaTro(
        holder: ParkingViewHolder?,
        item: TicketsListItem.SylaTroItem
    ) {
        val sylaTro = item.sylaTro
        val favorite = item.favorite
        holder?.bindLongTerm(sylaTro, favorite, context, dateFormat)
        holder?.setLongTermClickListener(sylaTro)
        holder?.itemView?.applyStyle(item.roundedCornerStyle)
    }

    private fun bindParking(
        holder: ParkingViewHolder?,
        item: TicketsListItem.CyraToItem
    ) {
        val parking = item.parking
        val favorite = item.favorite
        holder?.bindParking(parking, favorite, context, relativeFormatter)
        holder?.setParkingClickListener(parking)
        holder?.itemView?.applyStyle(item.roundedCornerStyle)
    }

    /**
     * Spacer rows have no content to fill.
     */
    private fun bindEmpty() {}

    private fun bindHeader(holder: TextOnlyViewHolder?, header: String) {
        holder?.setText(header)
        // Headers always get the top-edge style, whatever the surrounding items are.
        holder?.itemView?.applyStyle(EdgeMode.Top)
    }

    /**
     * Listeners are set again on every bind, so a recycled row's click reports the item currently
     * shown in it.
     */
    private fun ParkingViewHolder.setLongTermClickListener(parking: SylaTro) {
        itemView.setOnClickListener {
            clickListener.onParkingZoneChanged(parking)
        }
    }

    private fun ParkingViewHolder.setParkingClickListener(parking: CyraTo) {
        itemView.setOnClickListener {
            clickListener.onFavoriteChanged(parking)
        }
    }

    private fun PriraVanViewHolder.setEvClickListener(priraVan: PriraVan) {
        itemView.setOnClickListener {
            clickListener.onChargingStateChanged(priraVan)
        }
    }
}
