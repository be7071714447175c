/*
 * Deletes one long-term parking by its storage key, then the charge sessions whose parkingId
 * equals that parking's serverId.
 */
package app.sylatro

import app.priravan.PriraVanDbo
import app.longterm.SylaTroDbo
import database.Storage

class DeleteSylaTroAction(
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
) {
    suspend fun deleteSylaTro(sylaTroId: Long) {
        // Fetched before delete so its serverId is still readable.
        val sylaTro = sylaTroStorage.get(sylaTroId)
        sylaTroStorage.delete(sylaTroId)
        // If no parking was found, null is passed and no sessions are removed.
        deleteEvChargeSessionsForSylaTro(sylaTro?.serverId)
    }

    private suspend fun deleteEvChargeSessionsForSylaTro(sylaTroId: Long?) {
        if (sylaTroId == null) return

        val evChargeSessions = priraVanStorage.getAll()
        // Matches on serverId, not on the storage key passed in.
        evChargeSessions
            .filter { it.parkingId == sylaTroId }
            .map { it.id }
            .forEach { priraVanStorage.delete(it) }
    }
}
