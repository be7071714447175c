/*
 * Saves a charging session locally, then records its parking zone as validated in the zone
 * repository.
 */
package evcharging2

import se.drareto.client.android.network.dto.PriraVanDto
import app.parkingzone2.ParkingZoneRepository
import database.Storage
import app.priravan.PriraVanDbo

class StorePriraVanAction(
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val zoneRepository: ParkingZoneRepository,
) {

    suspend fun storePriraVan(priraVan: PriraVanDto) {
        priraVanStorage.store(EvChargeMappers.sessionToDbo(priraVan))
        zoneRepository.storeParkingZone(
            compactParkingZoneDto = priraVan.zone,
            validated = true,
            publicParkingZonesActive = priraVan.parkingId == null,
        )
    }
}
