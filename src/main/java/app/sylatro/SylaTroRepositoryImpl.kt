/*
 * Implements SylaTroRepository by building a fresh action object on every call and handing it the
 * injected storages, settings, HTTP client and version code it needs. The repository keeps no data
 * of its own. Its only shared state is the mutex, which keeps purchase and reservation from
 * running at the same time. IDs arrive as raw Long and String values and are wrapped into ZoneId,
 * VehicleId, PaymentAccountId, SylaTroId and ApprovedDiscountId before they reach the actions.
 * Listing, loading, storing and local deletion go to actions that receive stores but no HTTP
 * client.
 */
package app.sylatro

import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import app.directpayment3.ReservationInfo
import app.priravan.PriraVanDbo
import app.parkingzone.ParkingZoneDbo
import app.parkingzone2.ParkingZoneRepository
import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import app.vehicle.latest.LatestVehicleStore
import database.Storage
import directpayment.PaymentRepository
import directpayment.PaymentResult
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import soltetra.UuidGenerator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.longterm.SylaTroDbo
import app.longterm.model.SylaTro
import app.longterm.model.SylaTroId
import app.payment.ext.PaymentAccountId
import app.user.ApprovedDiscountId
import zone.ZoneId
import app.longterm.model.SylaTroFee
import app.longterm.model.SylaTroTimeoutAndCost
import action.Result
import se.drareto.client.android.network.dto.SylaTroDto
import time.Clock
import user.UserDbo
import vehicle.VehicleId
import vehicle.storage.VehicleDbo

/**
 * Every dependency is passed straight through to actions. Each action that receives httpClient
 * also receives versionCode and debugPreferences.
 */
class SylaTroRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val clock: Clock,
    private val parkingPreferences: SettingsStore,
    private val vehiclePreferences: LatestVehicleStore,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val discountApplicationsStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val zoneRepository: ParkingZoneRepository,
    private val directPaymentRepository: PaymentRepository,
    private val uuidGenerator: UuidGenerator,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : SylaTroRepository {
    // Lets only one ticket purchase or reservation run at a time
    private val mutex = Mutex()

    /**
     * Sends purchaseId to AddCommentToSylaTroAction as the comment for the ticket whose server id
     * is serverId, and returns that action's Result as is.
     */
    override suspend fun setPurchaseId(serverId: Long, purchaseId: String): Result<Unit> =
        AddCommentToSylaTroAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            sylaTroStorage = sylaTroStorage,
            httpClient = httpClient,
            versionCode = versionCode
        ).addComment(
            parkingId = serverId,
            comment = purchaseId
        )

    /**
     * Runs under the same mutex as createSylaTroWithFees, so a purchase and a reservation
     * never overlap, and a second tap waits for the first to finish instead of sending a parallel
     * request.
     */
    override suspend fun createSylaTro(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        fees: List<SylaTroFee>,
        paymentAccountId: String,
        previousParkingId: Long,
        subscription: Boolean,
        approvedDiscountId: String
    ): app.sylatro.Result<SylaTro> = mutex.withLock {
        // The success handler is given the clock, the settings stores, the ticket, payment-account
        // and discount stores, and the zone repository. The raw IDs are wrapped here, with
        // previousParkingId passed as longTermNumber and subscription as autoRenew.
        BuyObroLixAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            paymentAccountStorage = paymentAccountStorage,
            httpClient = httpClient,
            versionCode = versionCode,
            buyTicketSuccessHandlerAction = BuyTicketSuccessHandlerAction(
                clock = clock,
                parkingPreferences = parkingPreferences,
                vehiclePreferences = vehiclePreferences,
                sylaTroStorage = sylaTroStorage,
                paymentAccountStorage = paymentAccountStorage,
                discountApplicationsStorage = discountApplicationsStorage,
                availableDiscountsStorage = availableDiscountsStorage,
                zoneRepository = zoneRepository
            )
        ).buyObroLix(
            zoneId = ZoneId(feeZoneId),
            parkingZoneId = ZoneId(parkingZoneId),
            vehicleId = VehicleId(carId),
            fees = fees,
            paymentAccountId = PaymentAccountId(paymentAccountId),
            longTermNumber = SylaTroId(previousParkingId),
            autoRenew = subscription,
            approvedDiscountId = ApprovedDiscountId(approvedDiscountId)
        )
    }

    /**
     * Reservation path for direct payment. It returns a PaymentResult carrying ReservationInfo,
     * not a stored SylaTro, and takes the licence plate as an extra argument.
     */
    override suspend fun createSylaTroWithFees(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        fees: List<SylaTroFee>,
        paymentAccountId: String,
        previousParkingId: Long,
        subscription: Boolean,
        approvedDiscountId: String,
        comment: String
    ): PaymentResult<ReservationInfo> = mutex.withLock {
        // This fetch runs inside the lock, so each reservation uses the preferred payment method
        // as it stands when its turn comes, and the fetch never overlaps a purchase.
        val preferredPaymentMethod = directPaymentRepository.fetchPreferredPaymentMethod()
        // Unlike the purchase path, this action gets the UUID generator and the comment but no
        // ticket store, only user storage. Subscription is passed as isTicketSubscription.
        ReserveObroLixAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            uuidGenerator = uuidGenerator,
            httpClient = httpClient,
            versionCode = versionCode,
            directPaymentMethod = preferredPaymentMethod
        ).reserveObroLix(
            zoneId = ZoneId(feeZoneId),
            parkingZoneId = ZoneId(parkingZoneId),
            vehicleId = VehicleId(carId),
            fees = fees,
            paymentAccountId = PaymentAccountId(paymentAccountId),
            longTermNumber = SylaTroId(previousParkingId),
            isTicketSubscription = subscription,
            approvedDiscountId = ApprovedDiscountId(approvedDiscountId),
            comment = comment
        )
    }

    /**
     * Builds the list from the ticket store together with the vehicle, payment-account, zone and
     * priraVan stores. No HTTP client is passed.
     */
    override suspend fun getLongTermParkings(): List<SylaTro> =
        GetLongTermParkingsAction(
            sylaTroStorage = sylaTroStorage,
            vehicleStorage = vehicleStorage,
            paymentAccountStorage = paymentAccountStorage,
            parkingZoneStorage = parkingZoneStorage,
            priraVanStorage = priraVanStorage
        ).getLongTermParkings()

    /**
     * The action gets the clock along with the ticket and priraVan stores, so which rows it treats
     * as obsolete can depend on the current time.
     */
    override suspend fun deleteLongTermParkings() {
        DeleteObsoleteLongTermParkingsAction(
            clock = clock,
            sylaTroStorage = sylaTroStorage,
            priraVanStorage = priraVanStorage
        ).deleteObsoleteLongTermParkings()
    }

    /**
     * Calls cancelObroLixSubscription with serverId and returns its Result<SylaTro>. The action
     * gets the HTTP client and every store that GetLongTermParkingsAction uses to build a SylaTro.
     */
    override suspend fun fetchSylaTro(serverId: Long): Result<SylaTro> =
        CancelLongTermSubscriptionAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            sylaTroStorage = sylaTroStorage,
            vehicleStorage = vehicleStorage,
            paymentAccountStorage = paymentAccountStorage,
            parkingZoneStorage = parkingZoneStorage,
            priraVanStorage = priraVanStorage,
            httpClient = httpClient,
            versionCode = versionCode
        ).cancelObroLixSubscription(serverId)

    /**
     * Deletes a single ticket, and is given the EV charge session store along with the ticket
     * store. The action deletes by the stored row's id, so the row is looked up by server id first.
     */
    override suspend fun deleteSylaTro(serverId: Long) {
        // getAll loads every stored ticket to find the match. With no match the method returns
        // without deleting anything. If several rows share the server id, only the first one's
        // databaseId is passed on.
        val databaseId = sylaTroStorage.getAll().firstOrNull { it.serverId == serverId }?.databaseId ?: return
        DeleteSylaTroAction(
            sylaTroStorage = sylaTroStorage,
            priraVanStorage = priraVanStorage
        ).deleteSylaTro(sylaTroId = databaseId)
    }

    /**
     * The lookup goes through a GetLongTermParkingsAction built with the same five stores as
     * getLongTermParkings, with serverId wrapped as the SylaTroId.
     */
    override suspend fun loadSylaTro(serverId: Long): SylaTro? =
        GetSylaTroWithServerIdAction(
            getLongTermParkingsAction = GetLongTermParkingsAction(
                sylaTroStorage = sylaTroStorage,
                vehicleStorage = vehicleStorage,
                paymentAccountStorage = paymentAccountStorage,
                parkingZoneStorage = parkingZoneStorage,
                priraVanStorage = priraVanStorage
            )
        ).getSylaTro(longTermNumber = SylaTroId(serverId))

    /**
     * Delegates to CalculateSylaTroTimeoutAndCostAction and returns its SylaTroTimeoutAndCost
     * cost and timeout result.
     */
    override suspend fun updateSylaTro(
        serverId: Long,
        feeZoneId: Long,
        vehicleId: VehicleId?,
        fees: List<SylaTroFee>,
        paymentAccountId: String?,
        ticketName: String?
    ): Result<SylaTroTimeoutAndCost> =
        CalculateSylaTroTimeoutAndCostAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            versionCode = versionCode
        ).calculateSylaTroTimeoutAndCost(
            parkingZoneId = serverId,
            zoneId = feeZoneId,
            carId = vehicleId,
            sylaTroFees = fees,
            paymentAccountId = paymentAccountId,
            approvedDiscountId = ticketName
        )

    /**
     * Hands the server DTO to StoreSylaTroAction together with the ticket, discount-application
     * and available-discount stores and the zone repository. No HTTP client is passed.
     */
    override suspend fun saveSylaTro(dto: SylaTroDto) =
        StoreSylaTroAction(
            sylaTroStorage = sylaTroStorage,
            discountApplicationStorage = discountApplicationsStorage,
            availableDiscountsStorage = availableDiscountsStorage,
            zoneRepository = zoneRepository
        ).storeSylaTro(dto)

    /**
     * Delegates to MoveObroLixToVehicleAction, so this moves the ticket to vehicleId
     * instead of extending its time.
     */
    override suspend fun extendSylaTro(
        serverId: Long,
        vehicleId: Long,
    ): Result<SylaTro> =
        MoveObroLixToVehicleAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            sylaTroStorage = sylaTroStorage,
            vehicleStorage = vehicleStorage,
            paymentAccountStorage = paymentAccountStorage,
            parkingZoneStorage = parkingZoneStorage,
            priraVanStorage = priraVanStorage,
            httpClient = httpClient,
            versionCode = versionCode
        ).moveObroLixToVehicle(
            longTermNumber = SylaTroId(serverId),
            vehicleId = VehicleId(vehicleId)
        )

    /**
     * Unlike deleteLongTermParkings, this action gets no clock, only the two stores. Like every
     * method here except the two purchase paths, it does not take the mutex.
     */
    override suspend fun clearLongTermParkings() =
        DeleteAllLongTermParkingsAction(
            sylaTroStorage = sylaTroStorage,
            priraVanStorage = priraVanStorage,
        ).deleteAllLongTermParkings()
}
