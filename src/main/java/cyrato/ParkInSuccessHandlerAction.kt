/*
 * Handles a successful park-in: it sends analytics events and then saves the parking data returned
 * by the server to local storage. handleParkInSuccess runs each step in a fixed order. Every
 * suspending store finishes before the next step starts. If any step throws, the steps after it do
 * not run. Discounts are keyed by the response's purchaseId, and separately shown fees by its
 * parking id.
 */
package cyrato

import app.discount2.toAvailableDiscountEntity
import app.discount2.toDiscountApplicationEntity
import app.events2.AnalyticsTracker
import app.events2.StartParking2
import app.events2.StartParkingPlusTrialUser
import app.events2.StartParkingPlusUser
import app.parking.fee.ParkingFeeDbo
import app.parking.shortterm.CyraToDbo
import app.parkingzone2.StoreParkingZoneAction
import app.payment.storage.PaymentAccountDbo
import app.vehicle.latest.LatestVehicleStore
import database.Storage
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import paymentaccount.dtoToStoredPaymentAccount
import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.CyraToDto
import time.Clock
import time.ElapsedMinutes
import user.UserDbo
import zone.Zone

class ParkInSuccessHandlerAction(
    private val clock: Clock,
    private val vehiclePreferences: LatestVehicleStore,
    private val userStorage: Storage<UserDbo, Long>,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val discountApplicationsStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val storeParkingZoneAction: StoreParkingZoneAction,
    private val analyticsTracker: AnalyticsTracker
) {

    /**
     * Tracking comes first, so the start-parking events are sent even if a later store fails. The
     * discount steps come last, so an exception in any earlier store means no discounts are saved.
     */
    suspend fun handleParkInSuccess(dto: CyraToDto, zone: Zone) {
        trackParking(dto)
        trackPlusParking()
        storeParkingZone(dto, zone)
        storePaymentAccount(dto)
        storeParkingSession(dto)
        storeParkingFeesForParking(dto)
        rememberVehicle(dto.car)
        storeDiscountApplications(dto)
        storeAvailableDiscounts(dto)
    }

    /**
     * Nothing is saved unless both the discount list and purchaseId are present. An empty list
     * saves nothing. Each entry is linked to the purchaseId, so it can be matched with its
     * purchase.
     */
    private suspend fun storeAvailableDiscounts(dto: CyraToDto) {
        val availableDiscounts = dto.availableDiscounts
        val purchaseId = dto.purchaseId
        if (availableDiscounts != null && purchaseId != null) {
            availableDiscounts.forEach {
                availableDiscountsStorage.store(it.toAvailableDiscountEntity(purchaseId))
            }
        }
    }

    /**
     * Uses the same rule as storeAvailableDiscounts: a missing list or missing purchaseId skips
     * the whole step.
     */
    private suspend fun storeDiscountApplications(dto: CyraToDto) {
        val discountApplications = dto.discountApplications
        val purchaseId = dto.purchaseId
        if (discountApplications != null && purchaseId != null) {
            discountApplications.forEach {
                discountApplicationsStorage.store(it.toDiscountApplicationEntity(purchaseId))
            }
        }
    }

    private fun rememberVehicle(car: CarDto) {
        vehiclePreferences.setLatestVehicleId(car.id)
    }

    private suspend fun storeParkingSession(dto: CyraToDto) {
        cyraToStorage.store(dto.toParkingDbo())
    }

    /**
     * Each fee is saved with dto.id as its parking id, which ties it to the session saved just
     * before. A null fee list saves nothing.
     */
    private suspend fun storeParkingFeesForParking(dto: CyraToDto) {
        if (dto.feesToShowSeparately != null) {
            val parkingId = dto.id
            for (fee in dto.feesToShowSeparately!!) {
                parkingFeeStorage.store(fee.toFeeDbo(parkingId))
            }
        }
    }

    /**
     * The zone is stored with the current clock time as its timestamp.
     */
    private suspend fun storeParkingZone(dto: CyraToDto, zone: Zone) =
        storeParkingZoneAction.storeParkingZone(dto.parkingZone, zone, clock.now())

    private suspend fun storePaymentAccount(dto: CyraToDto) =
        paymentAccountStorage.store(dtoToStoredPaymentAccount(dto.paymentAccount))

    private fun trackParking(dto: CyraToDto) {
        // A missing zone code, address or city is sent as an empty string. The timeout is the
        // number of minutes between checkInTime and timeoutTime.
        analyticsTracker.trackEvent(
            StartParking2(
                accountType = dto.paymentAccount.type,
                zoneName = dto.parkingZone.name,
                zoneCode = dto.parkingZone.zoneCode ?: "",
                zoneAddress = dto.parkingZone.address ?: "",
                zoneCity = dto.parkingZone.city?.name ?: "",
                timeoutInMinutes = ElapsedMinutes.countMinutes(dto.checkInTime, dto.timeoutTime)
            )
        )
    }

    private suspend fun trackPlusParking() {
        // Only the first stored user is checked. With no users, or with any status other than
        // "PLUS" or "PLUS_TRIAL", no Plus event is sent.
        userStorage.getAll().let { users ->
            if (users.isNotEmpty()) {
                val user = users[0]
                when (user.plusStatus) {
                    "PLUS" -> analyticsTracker.trackEvent(StartParkingPlusUser)
                    "PLUS_TRIAL" -> analyticsTracker.trackEvent(StartParkingPlusTrialUser)
                }
            }
        }
    }

}
