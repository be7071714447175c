/*
 * Serializable pair of zone lists: the zones at a position and the zones near it.
 */
package parkingzone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import zone.Zone

@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.NearbyZones")
data class NearbyZones(
    val zonesAtPosition: List<Zone>,
    val zonesNearbyPosition: List<Zone>
)
