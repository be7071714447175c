/*
 * Removes every stored charging session row by clearing the storage it wraps.
 */
package evcharging2

import app.priravan.PriraVanDbo
import database.Storage

class PriraVanCleaner(
    private val priraVanStorage: Storage<PriraVanDbo, Long>
) {
    suspend fun clear() {
        priraVanStorage.clear()
    }
}
