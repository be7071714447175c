/*
 * Wraps a zone and its position as an item for the maps clustering library. Equality covers the
 * id, exact coordinates, zone and selection state. Title, snippet and z-index are always null.
 */
package app.map.zone

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import zone.Zone

class ZoneClusterItem(
    private val zoneId: Long,
    private val nPosition: LatLng,
    val zone: Zone?,
    val isSelected: Boolean
) : ClusterItem {

    /**
     * City cluster items carry no zone and count as inactive.
     */
    val isActive: Boolean
        get() = zone?.isActive == true

    override fun getPosition() = nPosition
    override fun getTitle(): String? = null
    override fun getSnippet(): String? = null
    override fun getZIndex(): Float? = null

    override fun equals(other: Any?): Boolean {
        if (other !is ZoneClusterItem) return false

        // Selection is part of equality, so the selected and unselected forms of one zone are
        // unequal items.
        return zoneId == other.zoneId
                && nPosition.latitude == other.nPosition.latitude && nPosition.longitude == other.nPosition.longitude
                && zone == other.zone
                && isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        // Truncates the coordinates to whole degrees. Equal items have equal fields, so their
        // hashes match. Example: id 7 at (59.3, 18.1) gives 7*59*18 = 7434.
        return zoneId.toInt() * nPosition.latitude.toInt() * nPosition.longitude.toInt()
    }
}
