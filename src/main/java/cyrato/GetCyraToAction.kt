/*
 * Loads one CyraTo by id and assembles it from its stored record plus the matching vehicle,
 * payment account, parking zone, fees and PriraVan record, handed to toParkingModel. The public
 * getCyraTo looks up the CyraToDbo, and the private overload does the joins.
 */
package cyrato

import app.priravan.PriraVanDbo
import app.parking.fee.ParkingFeeDbo
import app.parkingzone.ParkingZoneDbo
import app.payment.storage.PaymentAccountDbo
import database.Storage
import shortterm.CyraTo
import shortterm.CyraToId
import app.parking.shortterm.CyraToDbo
import vehicle.storage.VehicleDbo

internal class GetCyraToAction(
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
) {
    suspend fun getCyraTo(id: CyraToId): CyraTo? {
        // Returns null at once when no CyraToDbo has this id, so no related storage is read.
        return cyraToStorage.getById(id.id)?.let { getCyraTo(it) }
    }

    private suspend fun getCyraTo(cyraTo: CyraToDbo): CyraTo? {
        val vehicle = vehicleStorage.getById(cyraTo.carId)
        val paymentAccount = paymentAccountStorage.getById(cyraTo.paymentAccountId)
        val parkingZone = parkingZoneStorage.getById(cyraTo.parkingZoneId)
        val parkingFees =
            parkingFeeStorage.getAll().filter { it.parkingId == cyraTo.id }
        val evChargeSessions = priraVanStorage.getAll()

        // A missing vehicle or zone makes the whole result null, while a missing payment account
        // is passed on as null.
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
}
