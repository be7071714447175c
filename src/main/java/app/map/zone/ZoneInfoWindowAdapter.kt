/*
 * Supplies info window contents for zone markers. getInfoWindow returns null, so the map keeps its
 * default frame and calls getInfoContents. That method inflates a layout showing the marker title,
 * or returns null to use the default contents when the title fails isNotNullOrEmpty.
 */
package app.map.zone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.ViewIds
import app.util2.isNotNullOrEmpty
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

internal class ZoneInfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View? {
        val context = context
        marker.title
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { title ->
                val view = LayoutInflater.from(context).inflate(LayoutIds.zoneInfoWindow, null, false)
                view.findViewById<TextView>(ViewIds.zoneInfoTitle)?.text = title
                return view
            }
        return null
    }
}
