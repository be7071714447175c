/*
 * Fills a zone row. It looks up its views on first use, hands the zone details to
 * places.adapter.ZoneViewHolder, and labels the action button by zone type. Tapping the details
 * area or the button passes the bound zone to the ZoneClickListener.
 */
package app.map.zone

import android.view.View
import android.widget.Button
import app.resources.ResourceIds2
import app.resources.ViewIds
import favorites.Favorite
import places.adapter.ZoneViewHolder as ZoneInfoViewHolder
import zone.Zone

class ZoneViewHolder(
    private val rootView: View,
    private val listener: ZoneClickListener
) {
    /**
     * The lazy lookups run on first bind and are reused on later binds.
     */
    private val detailsView by lazy {
        rootView.findViewById<View>(ViewIds.zoneDetails)
    }
    private val iconView by lazy {
        rootView.findViewById<View>(ViewIds.zoneInfo)
    }
    private val actionButton by lazy {
        rootView.findViewById<Button>(ViewIds.zoneActionButton)
    }

    fun bind(
        zone: Zone,
        favorite: Favorite?
    ) {
        // Each bind replaces both click listeners, so taps report the zone bound most recently.
        detailsView.setOnClickListener {
            listener.onZoneSelected(zone)
        }

        // A new inner holder is created on every bind.
        val viewHolder = ZoneInfoViewHolder(iconView)
        when {
            zone is Zone.ParkingZone -> {
                viewHolder.bindParkingZone(
                    rootView.context, zone.parkingZone, favorite
                )
                // Parking zones get the start-parking label, and EV charging zones get the
                // start-charging label below.
                actionButton.text = rootView.context.getString(ResourceIds2.startParking)
            }

            zone is Zone.EvChargingZone -> {
                viewHolder.bindEvChargingZone(
                    rootView.context, zone.evChargingZone, favorite
                )
                actionButton.text = rootView.context.getString(ResourceIds2.startCharging)
            }
        }

        actionButton.setOnClickListener {
            listener.onZoneSelected(zone)
        }
    }
}
