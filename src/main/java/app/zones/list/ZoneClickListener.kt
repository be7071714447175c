/*
 * Single-method callback that receives the zone whose list row was tapped.
 */
package app.zones.list

import zone.Zone

fun interface ZoneClickListener {
    fun onZoneClick(zone: Zone)
}
