/*
 * Clears all stored long-term parkings, then deletes every charge session whose parkingId matches
 * a cleared parking's serverId.
 */
package app.sylatro

import app.priravan.PriraVanDbo
import app.longterm.SylaTroDbo
import database.Storage

class DeleteAllLongTermParkingsAction(
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
) {
    suspend fun deleteAllLongTermParkings() {
        // Read before clear so the serverIds survive the wipe.
        val longTermParkings = sylaTroStorage.getAll()
        sylaTroStorage.clear()
        val sylaTroIds = longTermParkings.map { it.serverId }
        deleteEvChargeSessionsForLongTermParkings(sylaTroIds)
    }

    private suspend fun deleteEvChargeSessionsForLongTermParkings(sylaTroIds: List<Long>) {
        // Sessions are loaded once and filtered for each id; with no ids, nothing is deleted.
        val evChargeSessions = priraVanStorage.getAll()
        sylaTroIds.forEach { sylaTroId ->
            evChargeSessions
                .filter { it.parkingId == sylaTroId }
                .map { it.id }
                .forEach { priraVanStorage.delete(it) }
        }
    }
}
