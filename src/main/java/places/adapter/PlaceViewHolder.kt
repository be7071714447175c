/*
 * Shows one city search result. The city name is the title, and the distance, formatted for the
 * given Context, is the subtitle when it is positive.
 */
package places.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.platform.formatDistance
import app.resources.LayoutIds
import app.resources.ViewIds
import parkingzone.SearchItem

class PlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Both views are looked up once per holder, so construction fails if the placeView layout
     * lacks titleView or subtitleView.
     */
    private val titleView: TextView = view.findViewById(ViewIds.titleView)
    private val subtitleView: TextView = view.findViewById(ViewIds.subtitleView)

    companion object {
        fun create(parent: ViewGroup): PlaceViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the view itself.
            val view = inflater.inflate(LayoutIds.placeView, parent, false)
            return PlaceViewHolder(view)
        }
    }

    fun bind(item: SearchItem.CityItem, context: Context) {
        titleView.text = item.city.name

        val distanceInMeters = item.distance
        // Only a positive distance is formatted; null or zero clears subtitleView.
        if (distanceInMeters != null && distanceInMeters > 0) {
            subtitleView.text = formatDistance(distanceInMeters, context)
        } else {
            // Clearing matters because holders are reused; without it, a row without a distance
            // would keep an earlier row's text.
            subtitleView.text = ""
        }
    }
}
