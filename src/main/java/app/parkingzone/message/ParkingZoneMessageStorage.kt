/*
 * A suspend method, so callers must be inside a coroutine; it receives the whole zone object.
 */
package app.parkingzone.message

import app.parkingzone.ParkingZoneDbo

/**
 * Keeps the display messages of cached parking zones; ParkingZoneTable reads them back.
 */
interface ParkingZoneMessageStorage {
    suspend fun store(parkingZone: ParkingZoneDbo)
}
