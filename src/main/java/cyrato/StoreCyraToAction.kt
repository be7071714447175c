/*
 * Saves one CyraToDto across several stores. storeCyraTo converts and saves the parking record,
 * passes its zone to the zone repository, then writes the separately shown fees, the discount
 * applications and the available discounts. Each item is saved with its own call. The helpers
 * share no state beyond the injected storages.
 */
package cyrato

import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import app.discount2.toAvailableDiscountEntity
import app.discount2.toDiscountApplicationEntity
import app.parking.fee.ParkingFeeDbo
import app.parking.shortterm.CyraToDbo
import app.parkingzone2.ParkingZoneRepository
import database.Storage
import se.drareto.client.android.network.dto.CyraToDto

class StoreCyraToAction(
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    private val discountApplicationsStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val zoneRepository: ParkingZoneRepository
) {
    /**
     * The steps run one after another. If any save throws, the later steps do not run.
     */
    suspend fun storeCyraTo(dto: CyraToDto) {
        val dbo = dto.toParkingDbo()
        cyraToStorage.save(dbo)
        zoneRepository.storeParkingZone(dto.parkingZone)
        storeFeesToShowSeparately(dto)
        storeDiscountApplications(dto)
        storeAvailableDiscounts(dto)
    }

    private suspend fun storeFeesToShowSeparately(dto: CyraToDto) {
        dto.feesToShowSeparately?.forEach { feesToShowSeparately ->
            val feeDbo = feesToShowSeparately.toFeeDbo(dto.id)
            parkingFeeStorage.save(feeDbo)
        }
    }

    private suspend fun storeDiscountApplications(dto: CyraToDto) {
        // A null list or a null purchaseId skips the whole step, so no discount application is
        // saved.
        val discountApplications = dto.discountApplications ?: return
        val purchaseId = dto.purchaseId ?: return

        discountApplications.forEach { discountApplicationsDto ->
            val dbo = discountApplicationsDto.toDiscountApplicationEntity(purchaseId)
            discountApplicationsStorage.save(dbo)
        }
    }

    private suspend fun storeAvailableDiscounts(dto: CyraToDto) {
        // This step follows the same rule: with no purchaseId, available discounts are dropped
        // even if the list is present.
        val availableDiscounts = dto.availableDiscounts ?: return
        val purchaseId = dto.purchaseId ?: return

        availableDiscounts.forEach { availableDiscountsDto ->
            val dbo = availableDiscountsDto.toAvailableDiscountEntity(purchaseId)
            availableDiscountsStorage.save(dbo)
        }
    }
}
