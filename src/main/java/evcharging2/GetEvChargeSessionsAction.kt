/*
 * Loads stored charging session records and builds a PriraVan from each by also fetching its
 * parking zone and payment account. The single-id, all-records and no-parking queries all go
 * through one per-record builder, so a record whose zone or account is missing yields null or is
 * left out of a list.
 */
package evcharging2

import action.BaseAction
import database.Storage
import evcharging.PriraVan
import evcharging.PriraVanId
import app.priravan.PriraVanDbo
import app.parkingzone.ParkingZoneDbo
import app.payment.storage.PaymentAccountDbo

class GetEvChargeSessionsAction(
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>
) : BaseAction<List<PriraVan>>() {

    suspend fun getAllEvChargeSessions(): List<PriraVan> {
        return toEvChargeSessions(priraVanStorage.getAll())
    }

    suspend fun getPriraVan(id: PriraVanId): PriraVan? {
        // A missing id returns null before any zone or account lookup runs.
        val sessionDbo = priraVanStorage.get(id.id) ?: return null
        return getPriraVan(sessionDbo)
    }

    suspend fun getEvChargeSessionsWithoutParking(): List<PriraVan> {
        // Every record is loaded, then filtered in memory on a null parkingId.
        val sessions = priraVanStorage.getAll().filter { it.parkingId == null }
        return toEvChargeSessions(sessions)
    }

    // Both lookups always run; the session is only built when zone and payment account exist.
    private suspend fun getPriraVan(sessionDbo: PriraVanDbo): PriraVan? {
        val zone = parkingZoneStorage.get(sessionDbo.zoneId)
        val paymentAccount = paymentAccountStorage.get(sessionDbo.paymentAccountId)
        if (zone == null || paymentAccount == null) return null
        return EvChargeMappers.sessionFromDbo(sessionDbo, zone, paymentAccount)
    }

    private suspend fun toEvChargeSessions(sessions: List<PriraVanDbo>): List<PriraVan> =
        sessions.mapNotNull { getPriraVan(it) }
}
