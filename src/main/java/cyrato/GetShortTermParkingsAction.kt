/*
 * Builds the list of all short-term parkings as CyraTo models. getShortTermParkings reads every
 * CyraToDbo and runs each through getCyraTo, which joins vehicle, payment account, parking zone,
 * fees and one PriraVan record. Records that cannot be joined are left out instead of failing the
 * list.
 */
package cyrato

import app.priravan.PriraVanDbo
import app.parking.fee.ParkingFeeDbo
import app.parkingzone.ParkingZoneDbo
import app.payment.storage.PaymentAccountDbo
import database.Storage
import shortterm.CyraTo
import app.parking.shortterm.CyraToDbo
import vehicle.storage.VehicleDbo

internal class GetShortTermParkingsAction(
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
) {

    private suspend fun getCyraTo(cyraTo: CyraToDbo): CyraTo? {
        val vehicle = vehicleStorage.getById(cyraTo.carId)
        val paymentAccount = paymentAccountStorage.getById(cyraTo.paymentAccountId)
        val parkingZone = parkingZoneStorage.getById(cyraTo.parkingZoneId)
        // Both full-table reads here run once per record, so listing N records reads the fee and
        // PriraVan tables N times each.
        val parkingFees = parkingFeeStorage.getAll().filter { it.parkingId == cyraTo.id }
        val evChargeSessions = priraVanStorage.getAll()

        // Vehicle and zone are required; a null payment account still yields a model.
        return if (vehicle != null && parkingZone != null) {
            toParkingModel(
                cyraTo,
                vehicle,
                paymentAccount,
                parkingZone,
                parkingFees,
                evChargeSessions.find { it.parkingId == cyraTo.id })
        } else {
            null
        }
    }

    suspend fun getShortTermParkings(): List<CyraTo> {
        return buildList {
            // Output keeps getAll order; for example, 3 records with one missing zone give a
            // 2-item list.
            cyraToStorage.getAll().forEach { cyraTo ->
                getCyraTo(cyraTo)?.let { add(it) }
            }
        }
    }
}
