/*
 * Applies a status string to a stored charging session. Active or pending updates the record;
 * ended or failed deletes it.
 */
package evcharging2

import app.priravan.PriraVanDbo
import database.Storage
import evcharging.PriraVanId
import evcharging.PriraVanStatus

class UpdateStatusForPriraVanAction(
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
) {

    suspend fun updateStatusForPriraVan(id: PriraVanId, status: String) {
        val existingPriraVan = priraVanStorage.get(id.id)
            ?: return
        when (EvChargeMappers.statusFromString(status)) {
            PriraVanStatus.Active,
            PriraVanStatus.Pending -> {
                // The raw string is stored, not the parsed status.
                val updatedPriraVan = existingPriraVan.copy(status=status)
                priraVanStorage.update(updatedPriraVan)
            }
            PriraVanStatus.Ended,
            PriraVanStatus.Failed -> {
                priraVanStorage.delete(id.id)
            }
            // Other statuses leave the stored session untouched
            else -> {}
        }
    }
}
