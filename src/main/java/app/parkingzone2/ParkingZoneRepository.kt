/*
 * Declares the suspend operations for searching places, fetching zones and clusters, listing
 * stored zones and caching zone data, so every caller must run inside a coroutine. Lookups return
 * a Result or a ParkingZoneResult wrapper, except getActiveParkings, which returns a plain list.
 */
package app.parkingzone2

import app.location2.LatLng
import zone.Zone
import zone.ZoneId
import action.Result
import parkingzone.Cluster
import parkingzone.NearbyZones
import parkingzone.PlaceSearchResult
import se.drareto.client.android.network.dto.CompactParkingZoneDto
import se.drareto.client.android.network.dto.ParkingZoneDto

interface ParkingZoneRepository {
    suspend fun searchZones(query: String, direction: LatLng?): Result<List<PlaceSearchResult>>
    suspend fun getParkingZone(zoneId: Long): ParkingZoneResult<Zone>
    suspend fun getCachedZones(): Result<List<Cluster>>
    suspend fun loadZonesForRequests(requests: List<ZoneId>): Result<List<Zone>>
    suspend fun getActiveParkings(): List<Zone>
    suspend fun getZonesBetween(location1: LatLng, location2: LatLng?, zoom: Int): Result<NearbyZones>

    /**
     * The two storeParkingZone overloads differ by the DTO they accept, compact or full, and both
     * let the numeric id be left out as null.
     */
    suspend fun storeParkingZone(
        compactParkingZoneDto: CompactParkingZoneDto,
        validated: Boolean,
        publicParkingZonesActive: Boolean,
        numericId: Long? = null
    )

    suspend fun storeParkingZone(parkingZoneDto: ParkingZoneDto, id: Long? = null)
}
