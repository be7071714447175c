/*
 * Converts parking zone DTOs or domain zones into cache records and writes them to two stores, the
 * zone storage and the zone message storage. Each public method first converts its input with a
 * helper conversion function and then writes the result. The zone storage is always written before
 * the message storage.
 */
package app.parkingzone2

import zone.Zone
import app.parkingzone.message.ParkingZoneMessageStorage
import app.parkingzone.ParkingZoneDbo
import database.Storage
import se.drareto.client.android.network.dto.CompactParkingZoneDto
import se.drareto.client.android.network.dto.ParkingZoneDto

class StoreParkingZoneAction(
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val parkingZoneMessageStorage: ParkingZoneMessageStorage
) {
    /**
     * The same record goes to both stores, so both hold data derived from one conversion.
     */
    private suspend fun storeParkingZoneDbo(parkingZoneDbo: ParkingZoneDbo){
        parkingZoneStorage.store(parkingZoneDbo)
        parkingZoneMessageStorage.store(parkingZoneDbo)
    }

    /**
     * Before the write, isActive, isAvailable and the optional zoneId are folded into the record
     * by compactToCacheZone.
     */
    suspend fun storeCompactParkingZone(
        dto: CompactParkingZoneDto,
        isActive: Boolean,
        isAvailable: Boolean,
        zoneId: Long?
    ) {
        val parkingZoneDbo = compactToCacheZone(dto, isActive, isAvailable, zoneId)
        storeParkingZoneDbo(parkingZoneDbo)
    }

    /**
     * Unlike the other two methods, this one writes two separately built records. The zone storage
     * gets the Zone converted together with zoneId, while the message storage gets the DTO
     * converted without an id.
     */
    suspend fun storeParkingZone(additional: ParkingZoneDto, zone: Zone, zoneId: Long?) {
        parkingZoneStorage.store(zoneTypeToCache(zone, zoneId))
        parkingZoneMessageStorage.store(parkingZoneToCache(additional))
    }

    suspend fun storeParkingZoneDto(parkingZoneDto: ParkingZoneDto, zoneId: Long?) {
        val dbo = parkingZoneToCache(parkingZoneDto, zoneId)
        storeParkingZoneDbo(dbo)
    }

}
