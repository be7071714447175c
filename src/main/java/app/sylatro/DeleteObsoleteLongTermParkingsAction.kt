/*
 * Deletes long-term parkings whose timeout has passed, then the charge sessions linked to them by
 * serverId. Parkings not yet timed out, and their sessions, are left alone.
 */
package app.sylatro

import app.priravan.PriraVanDbo
import app.longterm.SylaTroDbo
import database.Storage
import time.Clock

class DeleteObsoleteLongTermParkingsAction(
    private val clock: Clock,
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
) {
    suspend fun deleteObsoleteLongTermParkings() {
        val longTermParkings = sylaTroStorage.getAll()
        // The comparison is strict: with now at 150, a timeoutTime of 100 is obsolete but 150 is
        // not. clock.now() is read again for each parking.
        val obsoleteLongTermParkings = longTermParkings.filter { it.timeoutTime < clock.now() }
        obsoleteLongTermParkings.forEach { sylaTroStorage.delete(it.databaseId ?: 0L) }
        // Only the obsolete parkings' serverIds are passed on.
        val sylaTroIds = obsoleteLongTermParkings.map { it.serverId }
        deleteEvChargeSessionsForLongTermParkings(sylaTroIds)
    }

    private suspend fun deleteEvChargeSessionsForLongTermParkings(sylaTroIds: List<Long>) {
        val evChargeSessions = priraVanStorage.getAll()
        // Sessions are read once and filtered for each id.
        sylaTroIds.forEach { sylaTroId ->
            evChargeSessions
                .filter { it.parkingId == sylaTroId }
                .map { it.id }
                .forEach { priraVanStorage.delete(it) }
        }
    }
}
