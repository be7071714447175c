/*
 * Shows search results that mix parking zones and cities. getItemViewType maps each SearchItem
 * subclass to one of two view types, and onCreateViewHolder builds the matching holder. Binding
 * fills the holder, styles it by its list position and routes taps to PlaceClickListener.
 * setPlaces replaces the whole list and rebinds every row.
 */
package places.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.view.applyStyle
import errors.positionOf
import parkingzone.SearchItem

class PlacesAdapter(
    private val context: Context,
    private var places: List<SearchItem>,
    private val listener: PlaceClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val PARKING_ZONE_VIEW_TYPE = 0
        private const val PLACE_VIEW_TYPE = 1
    }

    override fun getItemCount() = places.size

    override fun getItemViewType(position: Int): Int {
        // There is no else branch, so this compiles only while these two are SearchItem's only
        // subtypes; a new subtype must be mapped here and in onCreateViewHolder.
        return when (places[position]) {
            is SearchItem.ParkingZoneItem -> PARKING_ZONE_VIEW_TYPE
            is SearchItem.CityItem -> PLACE_VIEW_TYPE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPlaces(places: List<SearchItem>) {
        this.places = places
        // Every row is rebound, which also restyles rows whose edge mode depends on places.size.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PARKING_ZONE_VIEW_TYPE -> ZoneViewHolder.create(parent)
            PLACE_VIEW_TYPE -> PlaceViewHolder.create(parent)
            else -> throw IllegalArgumentException("Incorrect view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The unchecked casts hold because each holder was created by onCreateViewHolder for
            // this same view type.
            PARKING_ZONE_VIEW_TYPE -> bindParkingZoneHolder(holder as ZoneViewHolder, position)
            PLACE_VIEW_TYPE -> bindPlaceHolder(holder as PlaceViewHolder, position)
        }
    }

    private fun bindPlaceHolder(holder: PlaceViewHolder, position: Int) {
        val listItem = places[position]
        if (listItem !is SearchItem.CityItem) {
            return
        }

        holder.bind(listItem, context)

        val edgeMode = positionOf(position, places.size)
        holder.itemView.applyStyle(edgeMode)

        // Reassigned on each bind so the captured city matches the row the holder now shows.
        holder.itemView.setOnClickListener {
            listener.onPlaceSelected(listItem.city)
        }
    }

    private fun bindParkingZoneHolder(holder: ZoneViewHolder, position: Int) {
        val listItem = places[position]
        if (listItem !is SearchItem.ParkingZoneItem) {
            return
        }

        val parkingZone = listItem.parkingZone
        holder.bindParkingZone(context, parkingZone, listItem.favorite)
        val edgeMode = positionOf(position, places.size)
        holder.itemView.applyStyle(edgeMode)

        holder.itemView.setOnClickListener {
            listener.onParkingZoneSelected(parkingZone)
        }
    }
}
