/*
 * Builds the current list of long-term parkings from local storage. Each stored SylaTroDbo is
 * joined with its stored vehicle, payment account and parking zone, and with any charge session
 * whose parkingId equals the parking's serverId. Each joined set is then mapped through toSylaTro.
 * GetSylaTroWithServerIdAction searches this list.
 */
package app.sylatro

import app.priravan.PriraVanDbo
import app.longterm.model.SylaTro
import app.longterm.SylaTroDbo
import app.parkingzone.ParkingZoneDbo
import app.payment.storage.PaymentAccountDbo
import database.Storage
import vehicle.storage.VehicleDbo

class GetLongTermParkingsAction(
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>
) {
    suspend fun getLongTermParkings(): List<SylaTro> {
        val results = mutableListOf<SylaTro>()
        for (parking in sylaTroStorage.getAll()) {
            val vehicleDbo = vehicleStorage[parking.carId]
            // A missing payment account is allowed: it stays null, and toSylaTro then also leaves
            // out the charge session.
            val paymentAccountDbo = paymentAccountStorage[parking.paymentAccountId]
            val parkingZoneDbo = parkingZoneStorage[parking.parkingZoneId]
            // The first stored session whose parkingId equals this parking's serverId is used. A
            // session with a null parkingId never matches.
            val chargeSessionDbo =
                priraVanStorage.getAll()
                    .firstOrNull { it.parkingId != null && it.parkingId == parking.serverId }
            // Parkings whose vehicle or parking zone is not stored locally are skipped
            if (vehicleDbo != null && parkingZoneDbo != null) {
                results += toSylaTro(
                    parking,
                    vehicleDbo,
                    paymentAccountDbo,
                    parkingZoneDbo,
                    chargeSessionDbo
                )
            }
        }
        return results.toList()
    }
}
