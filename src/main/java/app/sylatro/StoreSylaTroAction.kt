/*
 * Saves a downloaded record, its parking zone and its discount data to local storage. The zone is
 * saved first, then the record is inserted or updated by matching zone and car, then discount
 * applications and available discounts are inserted under the purchase id.
 */
package app.sylatro

import app.discount2.toAvailableDiscountEntity
import app.discount2.toDiscountApplicationEntity
import app.longterm.SylaTroDbo
import app.parkingzone2.ParkingZoneRepository
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import database.Storage
import se.drareto.client.android.network.dto.AvailableDiscountDto
import se.drareto.client.android.network.dto.SylaTroDto

class StoreSylaTroAction(
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val discountApplicationStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val zoneRepository: ParkingZoneRepository
) {
    /**
     * Scans every stored record and returns the first with the same zone id and car id, or null.
     */
    private suspend fun findExistingSylaTro(dto: SylaTroDto): SylaTroDbo? =
        sylaTroStorage.getAll().find { it.parkingZoneId == dto.parkingZone.id && it.carId == dto.car.id }

    /**
     * Inserts nothing when either the list or the purchase id is null, and does not check for
     * earlier copies.
     */
    private suspend fun storeAvailableDiscounts(availableDiscounts: List<AvailableDiscountDto>?, purchaseId: String?) {
        availableDiscounts?.run {
            purchaseId?.let {
                this.forEach { availableDiscount ->
                    availableDiscountsStorage.insert(availableDiscount.toAvailableDiscountEntity(purchaseId))
                }
            }
        }
    }

    private suspend fun storeDiscountApplications(dto: SylaTroDto) {
        dto.discountApplications?.run {
            dto.purchaseId?.let {
                this.forEach { application ->
                    discountApplicationStorage.insert(application.toDiscountApplicationEntity(it))
                }
            }
        }
    }

    suspend fun storeSylaTro(dto: SylaTroDto) {
        zoneRepository.storeParkingZone(dto.parkingZone)
        findExistingSylaTro(dto)?.run {
            // Only a later timeout replaces the stored row, keeping its databaseId: stored 100 and
            // incoming 200 updates, while incoming 100 changes nothing and does not insert.
            if (dto.timeoutTime > this.timeoutTime)
                sylaTroStorage.update(dto.toSylaTroDbo(this.databaseId))
        } ?: run {
            sylaTroStorage.insert(dto.toSylaTroDbo())
        }
        storeDiscountApplications(dto)
        storeAvailableDiscounts(dto.availableDiscounts, dto.purchaseId)
    }
}
