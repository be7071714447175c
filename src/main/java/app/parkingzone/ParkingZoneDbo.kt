/*
 * Holds one favourite parking zone row together with its cached display messages;
 * lastUsedTimestamp is null when no use time is stored.
 */
package app.parkingzone

import app.zonemessage.CachedDisplayMessage

public data class ParkingZoneDbo(
    val id: Long,
    val zoneCode: String,
    val name: String,
    val address: String,
    val city: String,
    val lastUsedTimestamp: Long?,
    val displayMessages: List<CachedDisplayMessage>,
    val zoneType: String,
    val hasEvCharging: Boolean,
) {
  companion object
}
