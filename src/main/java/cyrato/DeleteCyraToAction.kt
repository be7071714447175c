/*
 * Deletes one short-term parking by id, then every parking fee and every charge session whose
 * parkingId equals that id. The three steps run in that order. Each helper loads all records from
 * its storage and filters them in memory.
 */
package cyrato

import database.Storage
import app.priravan.PriraVanDbo
import app.parking.fee.ParkingFeeDbo
import shortterm.CyraToId
import app.parking.shortterm.CyraToDbo

class DeleteCyraToAction internal constructor(private val cyraToStorage: Storage<CyraToDbo, Long>, private val parkingFeeStorage: Storage<ParkingFeeDbo, Long>, private val priraVanStorage: Storage<PriraVanDbo, Long>) {
    public suspend fun deleteCyraTo(cyraToId: CyraToId) {
        cyraToStorage.deleteById(cyraToId.id)
        deleteParkingFeesForParking(cyraToId)
        deleteEvChargeSessionsForParking(cyraToId)
    }

    private suspend fun deleteParkingFeesForParking(cyraToId: CyraToId) {
        // Each matching fee is removed with its own deleteById call. If none match, nothing is
        // deleted.
        for (next: ParkingFeeDbo in this.parkingFeeStorage.getAll().filter { it.parkingId == cyraToId.id }) {
            parkingFeeStorage.deleteById(next.id)
        }
    }

    private suspend fun deleteEvChargeSessionsForParking(cyraToId: CyraToId) {
        for (next: PriraVanDbo in this.priraVanStorage.getAll().filter { it.parkingId == cyraToId.id }) {
            priraVanStorage.deleteById(next.id)
        }
    }
}
