/*
 * Receives the zone a user tapped in ZoneViewHolder.
 */
package app.map.zone

import zone.Zone

interface ZoneClickListener {
    fun onZoneSelected(zone: Zone)
}
