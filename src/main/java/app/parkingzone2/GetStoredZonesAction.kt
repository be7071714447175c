/*
 * Reads every cached parking zone from local storage and converts each one to a Zone without any
 * network call.
 */
package app.parkingzone2

import app.parkingzone.ParkingZoneDbo
import database.Storage
import zone.Zone

internal class GetStoredZonesAction(
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
) {
    suspend fun getStoredZones(): List<Zone> {
        return parkingZoneStorage.getAll().map { cachedToZoneType(it) }
    }
}
