package evcharging2

import action.Result
import app.user.ParkingId
import evcharging.PriraVan
import se.drareto.client.android.network.dto.PriraVanDto
import zone.Zone

/**
 * Session ids are the server's Long ids, and the same ids are used as storage keys.
 */
interface PriraVanDataSource {
    suspend fun startSession(
        chargePointId: Long,
        paymentAccountId: String,
        zone: Zone,
        parkingId: ParkingId
    ): StartEvChargingResult
    suspend fun observeSession(id: Long): Result<PriraVan>
    suspend fun clearSessions()
    suspend fun getSessions(): List<PriraVan>
    /**
     * The status is a raw server string and is only interpreted when read back through
     * statusFromString.
     */
    suspend fun updateStatus(id: Long, status: String)
    /**
     * Saves the server's session as is, which also makes sure its zone is available locally.
     */
    suspend fun saveSession(dto: PriraVanDto)
    suspend fun getActiveSessions(): List<PriraVan>
    suspend fun getSession(id: Long): PriraVan?
}
