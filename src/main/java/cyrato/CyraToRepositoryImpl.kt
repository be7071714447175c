/*
 * Implements CyraToRepository as a facade that, on every call, builds fresh action objects from
 * the injected clock, preferences, storages and remote clients, delegates to them and returns what
 * they return. No action instance is kept between calls; the only state the class itself holds is
 * a Mutex and a factory lambda for the EV-charging stop action. Calls that start, reserve, stop or
 * time out a parking run inside that mutex, so within one instance they execute one at a time.
 * Comments, reads, extensions, timeout changes, deletions, stores and cost queries run unlocked,
 * while several actions share the same storages, so a parking written by one action is visible to
 * the others.
 */
package cyrato

import app.api.AuthRepository
import app.cost.CostInformation
import app.debugsettings2.DebugSettings
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import app.priravan.PriraVanDbo
import action.Result
import app.parking.fee.ParkingFeeDbo
import app.parking.shortterm.CyraToDbo
import app.parkingzone.ParkingZoneDbo
import app.parkingzone.message.ParkingZoneMessageStorage
import app.payment.storage.PaymentAccountDbo
import app.plus.settings.PlusPreferences
import app.vehicle.latest.LatestVehicleStore
import app.directpayment3.ReservationInfo
import app.events2.AnalyticsTracker
import app.parkingzone2.ParkingZoneRepository
import app.parkingzone2.StoreParkingZoneAction
import database.Storage
import directpayment.PaymentRepository
import directpayment.PaymentResult
import evcharging.EvChargePointId
import evcharging2.PriraVanDataSource
import evcharging2.StopEvChargingAction
import soltetra.UuidGenerator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import zone.Zone
import se.drareto.client.android.network.dto.CyraToDto
import shortterm.ParkingSessionData
import time.Clock
import time.ElapsedMinutes
import user.UserDbo
import vehicle.VehicleId
import zone.ZoneId
import parkingzone.FeeZoneId
import app.payment.ext.PaymentAccountId
import shortterm.CyraTo
import shortterm.CyraToId
import vehicle.storage.VehicleDbo

/**
 * Every dependency is supplied once here and handed on to the per-call actions. versionCode is
 * forwarded as given to each action that also receives httpClient, including StopEvChargingAction.
 */
class CyraToRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val clock: Clock,
    private val vehiclePreferences: LatestVehicleStore,
    private val plusPreferences: PlusPreferences,
    private val debugPreferences: DebugSettings,
    private val timeCalculator: ElapsedMinutes,
    private val userStorage: Storage<UserDbo, Long>,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val parkingZoneMessageStorage: ParkingZoneMessageStorage,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val discountApplicationsStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val zoneRepository: ParkingZoneRepository,
    private val evChargingRepository: PriraVanDataSource,
    private val directPaymentRepository: PaymentRepository,
    private val uuidGenerator: UuidGenerator,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) : CyraToRepository {

    // Serializes starting, stopping, timing out and reserving parkings.
    private val mutex = Mutex()

    /**
     * A function rather than a single instance, so stop and timeout each get a new
     * StopEvChargingAction per call. It is invoked only inside methods that hold the mutex, so the
     * action is created while the lock is held.
     */
    private val createEvChargingUseCase: () -> StopEvChargingAction = {
        StopEvChargingAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            priraVanStorage = priraVanStorage,
            httpClient = httpClient,
            versionCode = versionCode,
        )
    }


    /**
     * Only adds a comment to the parking with this id; the timeout is not changed here. It runs
     * without the mutex.
     */
    override suspend fun extendParking(parkingId: Long, comment: String) = AddCommentToCyraToAction(
        coroutineDispatcher = coroutineDispatcher,
        debugPreferences = debugPreferences,
        userStorage = userStorage,
        cyraToStorage = cyraToStorage,
        httpClient = httpClient,
        versionCode = versionCode
    ).addComment(
        parkingId = parkingId,
        comment = comment
    )


    /**
     * The raw Long is wrapped in CyraToId before the lookup. The action is given the parking, fee,
     * vehicle, payment account, zone and EV charge session storages, but no httpClient, and no
     * lock is taken.
     */
    override suspend fun getCyraTo(parkingId: Long) = GetCyraToAction(
        cyraToStorage = cyraToStorage,
        parkingFeeStorage = parkingFeeStorage,
        vehicleStorage = vehicleStorage,
        paymentAccountStorage = paymentAccountStorage,
        parkingZoneStorage = parkingZoneStorage,
        priraVanStorage = priraVanStorage
    ).getCyraTo(
        id = CyraToId(parkingId)
    )

    /**
     * Returns whatever StopCyraToAction.stopCyraTo returns. withLock releases the mutex when the
     * block ends, even if the action throws, so a failed stop does not block later starts, stops
     * or timeouts.
     */
    override suspend fun stopCyraTo(
        parkingId: CyraToId,
        stopMode: StopMode
    ) = mutex.withLock {
        // Only the unwrapped Long id is passed on; stopMode is forwarded unchanged.
        StopCyraToAction(
            coroutineDispatcher = coroutineDispatcher,
            plusPreferences = plusPreferences,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            priraVanStorage = priraVanStorage,
            stopEvChargingAction = createEvChargingUseCase.invoke(),
            httpClient = httpClient,
            analyticsTracker = analyticsTracker,
            versionCode = versionCode
        ).stopCyraTo(parkingId.id, stopMode)
    }

    /**
     * Reserves a ticket for a new parking. The preferred payment method is fetched inside the
     * lock, so the reservation uses the method current when it runs, not when it was queued.
     */
    override suspend fun startCyraTo(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        sessionData: ParkingSessionData,
        paymentAccountId: String,
        deviceData: String
    ) = mutex.withLock {
        // If this fetch suspends, the mutex stays held, so every other locked call waits for it as
        // well.
        val selectedPaymentMethod = directPaymentRepository.fetchPreferredPaymentMethod()
        // This action is given no parking or fee storage, only userStorage and the remote client.
        // The result of reserveCyraToTicket becomes the value of withLock and is returned
        // unchanged.
        ReserveCyraToTicketAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            directPaymentMethod = selectedPaymentMethod,
            httpClient = httpClient,
            uuidGenerator = uuidGenerator,
            versionCode = versionCode,
        ).reserveCyraToTicket(
            parkingZoneId = parkingZoneId,
            feeZoneId = feeZoneId,
            carId = carId,
            sessionData = sessionData,
            paymentAccountId = paymentAccountId,
            deviceData = deviceData
        )
    }


    /**
     * Removes unfinished short-term parkings from local storage.
     */
    override suspend fun getCurrentUser() {
        // Each call builds its own reader and deleter over the shared storages; getAccountInfo
        // builds identical ones from the same fields.
        val getShortTermParkingsAction = GetShortTermParkingsAction(
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            vehicleStorage = vehicleStorage,
            paymentAccountStorage = paymentAccountStorage,
            parkingZoneStorage = parkingZoneStorage,
            priraVanStorage = priraVanStorage
        )
        // Receives only the parking, fee and EV charge session storages, the same three that
        // deleteCyraTo passes.
        val deleteCyraToAction = DeleteCyraToAction(
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            priraVanStorage = priraVanStorage
        )
        // Deletion goes through DeleteCyraToAction, so each removed parking is cleared
        // from the parking, fee and EV charge session storages together.
        val deleteUnfinishedParkingsAction = DeleteUnfinishedParkingsAction(
            getShortTermParkingsAction = getShortTermParkingsAction,
            deleteCyraToAction = deleteCyraToAction
        )
        // Runs without the mutex, so this clean-up may overlap a start, stop or timeout that is
        // writing to the same storages.
        return deleteUnfinishedParkingsAction.deleteUnfinishedShortTermParkings()
    }

    /**
     * Times the parking out. Takes the same mutex as stop, so a timeout and a stop issued together
     * run one after the other rather than both acting on the same stored parking.
     */
    override suspend fun getParkingSession(
        parkingId: CyraToId
    ) = mutex.withLock {
        // Built from the same dependencies as StopCyraToAction, including its own new
        // StopEvChargingAction, plus clock, which the stop action does not receive. Only the
        // unwrapped Long id reaches timeoutCyraTo.
        TimeoutCyraToAction(
            coroutineDispatcher = coroutineDispatcher,
            clock = clock,
            plusPreferences = plusPreferences,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            priraVanStorage = priraVanStorage,
            stopEvChargingAction = createEvChargingUseCase.invoke(),
            httpClient = httpClient,
            analyticsTracker = analyticsTracker,
            versionCode = versionCode
        ).timeoutCyraTo(
            cyraToId = parkingId.id
        )
    }

    /**
     * Reserves a ticket that extends the parking. Unlike startCyraTo, this does not take the
     * mutex, so it may run alongside a start, stop or timeout.
     */
    override suspend fun updateCyraTo(
        parking: CyraTo,
        sessionData: ParkingSessionData,
        comment: String
    ): PaymentResult<ReservationInfo> {
        // The preferred method is fetched on every call and passed in as directPaymentMethod, the
        // same way startCyraTo does, but here no lock is held during the fetch.
        val selectedPaymentMethod = directPaymentRepository.fetchPreferredPaymentMethod()
        // The comment argument is sent on as deviceData. The action receives the existing CyraTo
        // object rather than an id, and its PaymentResult is returned as is.
        return ReserveExtendTimeoutTicketAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            directPaymentMethod = selectedPaymentMethod,
            httpClient = httpClient,
            uuidGenerator = uuidGenerator,
            versionCode = versionCode,
        ).reserveExtendTimeoutTicket(
            cyraTo = parking,
            sessionData = sessionData,
            deviceData = comment
        )
    }

    /**
     * Changes the timeout. Does not take the mutex, although it writes to the parking and fee
     * storages that stop and timeout also write.
     */
    override suspend fun prepareCyraTo(
        parking: CyraTo,
        sessionData: ParkingSessionData
    ): ChangeCyraToTimeoutResult {
        // Both the parking and the new session data go to changeCyraToTimeout. No payment method
        // is fetched first, and the result is a ChangeCyraToTimeoutResult rather than a
        // PaymentResult.
        return ChangeCyraToTimeoutAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            httpClient = httpClient,
            analyticsTracker = analyticsTracker,
            versionCode = versionCode
        ).changeCyraToTimeout(
            cyraTo = parking,
            parkingSession = sessionData
        )
    }

    /**
     * Removes obsolete short-term parkings from local storage. timeCalculator decides which ones
     * count as obsolete by elapsed minutes.
     */
    override suspend fun getAccountInfo() {
        val getShortTermParkingsAction = GetShortTermParkingsAction(
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            vehicleStorage = vehicleStorage,
            paymentAccountStorage = paymentAccountStorage,
            parkingZoneStorage = parkingZoneStorage,
            priraVanStorage = priraVanStorage
        )
        val deleteCyraToAction = DeleteCyraToAction(
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            priraVanStorage = priraVanStorage
        )
        // The setup matches getCurrentUser, except that this clean-up action also receives
        // timeCalculator and is used in place of DeleteUnfinishedParkingsAction.
        val deleteObsoleteShortTermParkingsAction = DeleteObsoleteShortTermParkingsAction(
            timeCalculator = timeCalculator,
            getShortTermParkingsAction = getShortTermParkingsAction,
            deleteCyraToAction = deleteCyraToAction
        )
        // Like getCurrentUser, this runs unlocked and returns Unit.
        return deleteObsoleteShortTermParkingsAction.deleteObsoleteShortTermParkings()
    }

    /**
     * Removes a single parking by id with the same three-storage DeleteCyraToAction that the bulk
     * clean-ups use, without taking the mutex.
     */
    override suspend fun deleteCyraTo(parkingId: CyraToId) {
        return DeleteCyraToAction(
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            priraVanStorage = priraVanStorage
        ).deleteCyraTo(parkingId)
    }

    /**
     * Starts a parking inside the mutex, so it cannot interleave with a reservation, stop or
     * timeout on this instance. chargePointId and approvedDiscountId may be null and are passed
     * through exactly as received.
     */
    override suspend fun startParkingWithPayment(
        zone: Zone,
        feeZoneId: Long,
        vehicleId: Long,
        parkingSessionData: ParkingSessionData,
        paymentAccountId: String,
        chargePointId: EvChargePointId?,
        approvedDiscountId: String?
    ) = mutex.withLock {
        // One StoreParkingZoneAction instance is shared by the success handler and the start
        // action, so both write zones through the same parking zone and zone message storages.
        val storeParkingZoneAction = StoreParkingZoneAction(
            parkingZoneStorage = parkingZoneStorage,
            parkingZoneMessageStorage = parkingZoneMessageStorage
        )
        // Built before StartCyraToAction because the start action takes it as a dependency. The
        // parking fee, discount and latest vehicle stores reach the start flow only through this
        // handler.
        val parkInSuccessHandlerAction = ParkInSuccessHandlerAction(
            clock = clock,
            vehiclePreferences = vehiclePreferences,
            userStorage = userStorage,
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            paymentAccountStorage = paymentAccountStorage,
            discountApplicationsStorage = discountApplicationsStorage,
            availableDiscountsStorage = availableDiscountsStorage,
            storeParkingZoneAction = storeParkingZoneAction,
            analyticsTracker = analyticsTracker
        )
        // Receives the EV charging data source, the clock, and the storages for users, parkings
        // and payment accounts. It gets no parking fee or discount storage of its own.
        val startCyraToAction = StartCyraToAction(
            coroutineDispatcher = coroutineDispatcher,
            clock = clock,
            debugPreferences = debugPreferences,
            storeParkingZoneAction = storeParkingZoneAction,
            parkInSuccessHandlerAction = parkInSuccessHandlerAction,
            evChargingRepository = evChargingRepository,
            userStorage = userStorage,
            cyraToStorage = cyraToStorage,
            paymentAccountStorage = paymentAccountStorage,
            httpClient = httpClient,
            versionCode = versionCode
        )
        // Its return value becomes the value of withLock and therefore the result of this method.
        startCyraToAction.startCyraTo(
            zone = zone,
            feeZoneId = feeZoneId,
            vehicleId = vehicleId,
            parkingSessionData = parkingSessionData,
            paymentAccountId = paymentAccountId,
            chargePointId = chargePointId,
            approvedDiscountId = approvedDiscountId
        )
    }

    /**
     * Writes a server DTO into local storage through StoreCyraToAction, which receives the
     * parking, fee and discount storages and the zone repository. No lock is taken.
     */
    override suspend fun saveCyraTo(parking: CyraToDto) {
        return StoreCyraToAction(
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            discountApplicationsStorage = discountApplicationsStorage,
            availableDiscountsStorage = availableDiscountsStorage,
            zoneRepository = zoneRepository
        ).storeCyraTo(parking)
    }

    /**
     * Returns every parking that GetShortTermParkingsAction yields. A reader built the same way is
     * what the two clean-up methods hand to their deletion actions.
     */
    override suspend fun getActiveShortTermParkings(): List<CyraTo> {
        return GetShortTermParkingsAction(
            cyraToStorage = cyraToStorage,
            parkingFeeStorage = parkingFeeStorage,
            vehicleStorage = vehicleStorage,
            paymentAccountStorage = paymentAccountStorage,
            parkingZoneStorage = parkingZoneStorage,
            priraVanStorage = priraVanStorage
        ).getShortTermParkings()
    }

    /**
     * Asks the server for the probable cost and returns it as a Result; nothing is written here.
     */
    override suspend fun modifyCyraTo(
        parkingZoneId: ZoneId,
        feeZoneId: FeeZoneId?,
        sessionData: ParkingSessionData,
        startTime: Long?,
        carId: VehicleId?,
        paymentAccountId: PaymentAccountId?
    ): Result<CostInformation> {
        // The six arguments are passed positionally in declaration order. feeZoneId, startTime,
        // carId and paymentAccountId may be null, and userStorage is the only storage given to
        // this action.
        return GetProbableCostAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            versionCode = versionCode
        ).getProbableCost(
            parkingZoneId, feeZoneId, sessionData, startTime, carId, paymentAccountId
        )
    }

}
