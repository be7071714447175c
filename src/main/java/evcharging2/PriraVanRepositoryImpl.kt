package evcharging2

import action.Result
import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import app.priravan.PriraVanDbo
import app.parkingzone.ParkingZoneDbo
import app.parkingzone2.ParkingZoneRepository
import app.payment.storage.PaymentAccountDbo
import app.user.ParkingId
import database.Storage
import evcharging.PriraVan
import evcharging.PriraVanId
import kotlinx.coroutines.CoroutineDispatcher
import paymentaccount.PaymentAccountRepository
import se.drareto.client.android.network.dto.PriraVanDto
import time.Clock
import user.UserDbo
import zone.Zone

/**
 * Holds only dependencies. Each call builds a fresh action object, so no state is shared between
 * calls apart from the storages and repositories themselves.
 */
class PriraVanRepositoryImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clock: Clock,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val zoneRepository: ParkingZoneRepository,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : PriraVanDataSource {

    override suspend fun startSession(
        chargePointId: Long,
        paymentAccountId: String,
        zone: Zone,
        parkingId: ParkingId
    ): StartEvChargingResult {
        // The session storage and zone storage passed here are the same instances read by the get
        // methods, so whatever this action writes is visible to them.
        return StartEvChargingAction(
            dispatcher,
            clock,
            debugPreferences,
            userStorage,
            priraVanStorage,
            parkingZoneStorage,
            paymentAccountRepository,
            httpClient,
            versionCode
        ).startEvCharging(chargePointId, paymentAccountId, zone, parkingId)
    }

    /**
     * The result wraps failures instead of throwing them, unlike the get methods below.
     */
    override suspend fun observeSession(id: Long): Result<PriraVan> {
        return StopEvChargingAction(
            dispatcher,
            debugPreferences,
            userStorage,
            priraVanStorage,
            httpClient,
            versionCode
        ).stopEvCharging(PriraVanId(id))
    }

    /**
     * Clears only session rows. Zone and payment account rows that sessions referred to are kept.
     */
    override suspend fun clearSessions() {
        PriraVanCleaner(
            priraVanStorage
        ).clear()
    }

    /**
     * Reads only local storage and makes no network call.
     */
    override suspend fun getSessions(): List<PriraVan> {
        return GetEvChargeSessionsAction(
            priraVanStorage,
            parkingZoneStorage,
            paymentAccountStorage
        ).getEvChargeSessionsWithoutParking()
    }

    override suspend fun updateStatus(id: Long, status: String) {
        UpdateStatusForPriraVanAction(
            priraVanStorage
        ).updateStatusForPriraVan(PriraVanId(id), status)
    }

    override suspend fun saveSession(dto: PriraVanDto) {
        return StorePriraVanAction(
            priraVanStorage,
            zoneRepository
        ).storePriraVan(dto)
    }

    override suspend fun getActiveSessions(): List<PriraVan> {
        return GetEvChargeSessionsAction(
            priraVanStorage,
            parkingZoneStorage,
            paymentAccountStorage
        ).getAllEvChargeSessions()
    }

    /**
     * Returns null when the session, its zone or its payment account is not stored.
     */
    override suspend fun getSession(id: Long): PriraVan? {
        return GetEvChargeSessionsAction(
            priraVanStorage,
            parkingZoneStorage,
            paymentAccountStorage
        ).getPriraVan(PriraVanId(id))
    }
}
