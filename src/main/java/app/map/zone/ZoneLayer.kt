package app.map.zone

import zone.Zone

/**
 * Pairs a zone with the layer drawn for it on the map.
 */
internal data class ZoneLayer(
    val zone: Zone,
    val layer: i4.d_2,
)
