package app.map.zone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.ViewIds
import app.util2.isNotNullOrEmpty

internal class ZoneInfoWindowAdapter(private val context: Context) : W1.c_2.b_2 {
    /**
     * Returning null here leaves the default window frame in place.
     */
    override fun k(marker: Y1.e_2): View? {
        return null
    }

    /**
     * Returns a view only for markers with a non-empty title; otherwise null.
     */
    override fun h(marker: Y1.e_2): View? {
        val context = context
        marker.c()
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { title ->
                val view = LayoutInflater.from(context).inflate(LayoutIds.zoneInfoWindow, null, false)
                view.findViewById<TextView>(ViewIds.zoneInfoTitle)?.text = title
                return view
            }
        return null
    }
}
