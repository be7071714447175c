/*
 * Saves the outcome of a successful ticket purchase into local storage and preferences.
 * handleBuyTicketSuccess splits one SylaTroDto across the parking zone repository, the payment
 * account storage, the latest-vehicle preference, the SylaTro table and the two discount tables.
 * These steps run in a fixed order, and each suspending step finishes before the next begins.
 * Discounts are written only when the dto carries both the list and a purchaseId.
 */
package app.sylatro

import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import app.discount2.toAvailableDiscountEntity
import app.discount2.toDiscountApplicationEntity
import app.longterm.SylaTroDbo
import app.parkingzone2.ParkingZoneRepository
import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import app.vehicle.latest.LatestVehicleStore
import database.Storage
import paymentaccount.dtoToStoredPaymentAccount
import paymentaccount.getAvailablePaymentAccountTypes
import paymentaccount.updateSelectedAccountIndex
import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.SylaTroDto
import se.drareto.client.android.network.dto.ParkingZoneDto
import se.drareto.client.android.network.dto.PaymentAccountDto
import time.Clock

class BuyTicketSuccessHandlerAction(
    private val clock: Clock,
    private val parkingPreferences: SettingsStore,
    private val vehiclePreferences: LatestVehicleStore,
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val discountApplicationsStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val zoneRepository: ParkingZoneRepository,
) {
    /**
     * There is no try/catch, so if a step throws, the later steps are skipped and the writes
     * already made stay in place.
     */
    suspend fun handleBuyTicketSuccess(dto: SylaTroDto) {
        storeParkingZone(dto.parkingZone)
        storePaymentAccount(dto.paymentAccount)
        forgetVehicle(dto.car)
        storeSylaTro(dto)
        storeDiscountApplications(dto)
        storeAvailableDiscounts(dto)
    }

    private suspend fun storeAvailableDiscounts(dto: SylaTroDto) {
        val availableDiscounts = dto.availableDiscounts
        val purchaseId = dto.purchaseId
        // If either value is null, nothing is inserted; an empty list also inserts nothing. Each
        // stored discount is tied to the purchaseId.
        if (availableDiscounts != null && purchaseId != null) {
            availableDiscounts.forEach {
                val availableDiscountDbo = it.toAvailableDiscountEntity(purchaseId)
                availableDiscountsStorage.insert(availableDiscountDbo)
            }
        }
    }

    private suspend fun storeDiscountApplications(dto: SylaTroDto) {
        val discountApplications = dto.discountApplications
        val purchaseId = dto.purchaseId
        // Uses the same null rule as the available discounts: both the list and the purchaseId
        // must be present.
        if (discountApplications != null && purchaseId != null) {
            discountApplications.forEach {
                val discountApplicationDbo = it.toDiscountApplicationEntity(purchaseId)
                discountApplicationsStorage.insert(discountApplicationDbo)
            }
        }
    }

    private fun forgetVehicle(dto: CarDto) {
        // Records this ticket's car id as the latest vehicle.
        vehiclePreferences.setLatestVehicleId(dto.id)
    }

    // Inserts a new record for this zone and car, or updates the existing one if the new ticket runs longer
    private suspend fun storeSylaTro(dto: SylaTroDto): Long {
        // Loads every stored row and scans it in memory; find returns the first row that matches
        // both parkingZoneId and carId.
        val existing =
            sylaTroStorage.getAll().find {
                it.parkingZoneId == dto.parkingZone.id && it.carId == dto.car.id
            }
        return if (existing == null) {
            val sylaTro = dto.toSylaTroDbo()
            // If insertGetId gives back no id, 0 is returned.
            sylaTroStorage.insertGetId(sylaTro) ?: 0
        } else {
            // Only a strictly later timeout overwrites the row, keeping its databaseId. For
            // example, with a stored timeout of 1000, a dto with 1500 updates the row, while 1000
            // or 900 leaves it unchanged.
            if (dto.timeoutTime > existing.timeoutTime) {
                sylaTroStorage.update(dto.toSylaTroDbo(existing.databaseId))
            }
            existing.databaseId ?: 0
        }
    }

    private suspend fun storeParkingZone(dto: ParkingZoneDto) {
        // The current time from clock is passed as the zone's id.
        zoneRepository.storeParkingZone(
            parkingZoneDto = dto,
            id = clock.now(),
        )
    }

    private suspend fun storePaymentAccount(dto: PaymentAccountDto) {
        val paymentAccount = dtoToStoredPaymentAccount(dto)
        paymentAccountStorage.insert(paymentAccount)
        // This runs after the insert, so the new account is among the types used to pick the
        // selected index.
        val accounts = getAvailablePaymentAccountTypes(paymentAccountStorage)
        updateSelectedAccountIndex(
            parkingPreferences = parkingPreferences,
            paymentAccount = paymentAccount,
            availablePaymentAccountTypes = accounts,
        )
    }
}
