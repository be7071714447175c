/*
 * Finishes a short-term parking locally from a server cost response and cleans up the data tied to
 * it. updateParkingInfoAndGetData writes the user's plus status, replaces the parking's separately
 * shown fees and marks the parking row finished with the response's totals. It then reads that row
 * back, together with any linked PriraVan record, to build StopCyraToData. clearParking removes
 * the parking row and its fees. stopPriraVanIfPresent finds a PriraVan record pointing at the
 * parking and passes its id to StopEvChargingAction.
 */
package cyrato

import database.Storage
import app.priravan.PriraVanDbo
import evcharging.PriraVanId
import evcharging2.StopEvChargingAction
import app.parking.shortterm.CyraToDbo
import app.parking.fee.ParkingFeeDbo
import app.plus.model.PlusStatus
import app.plus.repo.parsePlanType
import app.plus.settings.PlusPreferences
import se.drareto.client.android.network.response.CostResponse
import shortterm.CyraTo
import shortterm.CyraToId
import user.UserDbo

class AccountSyncService(
    private val plusPreferences: PlusPreferences,
    private val userStorage: Storage<UserDbo, Long>,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    private val priraVanStorage: Storage<PriraVanDbo, Long>,
    private val stopEvChargingAction: StopEvChargingAction,
) {
    suspend fun clearParking(parkingId: CyraToId) {
        cyraToStorage.deleteById(parkingId.id)
        // Fees are matched through their parking_id column rather than their own id, with the
        // parking id bound as a string argument.
        parkingFeeStorage.deleteWhere(
            "parking_id=?", arrayOf(parkingId.id.toString())
        )
    }

    suspend fun stopPriraVanIfPresent(parkingId: CyraToId) {
        val priraVanId = findPriraVanIdForParking(parkingId)

        // Nothing is stopped when no PriraVan record links to this parking.
        priraVanId?.let {
            stopPriraVan(PriraVanId(priraVanId))
        }
    }

    /**
     * Writes the plus status, the fees and the parking row first, so cyraToFromResponse
     * reads the parking back with its finished values. Returns null when no parking row exists for
     * the id, even though the plus status and fees were still written.
     */
    suspend fun updateParkingInfoAndGetData(parkingId: CyraToId, response: CostResponse): StopCyraToData? {
        updatePlusStatus(response)
        updateParkingFees(parkingId, response)
        updateParking(parkingId, response)

        // A missing canceled flag counts as false, a missing plus status falls back to NoPlus, and
        // a missing message becomes an empty string.
        val openResult = response.canceled ?: false
        val plusType = response.plus?.status?.let { parsePlanType(it) } ?: PlusStatus.NoPlus
        val plusMessage = response.plus?.message ?: ""
        val cyraTo = cyraToFromResponse(parkingId, response)
        return cyraTo?.let {
            StopCyraToData(cyraTo, openResult, plusType, plusMessage)
        }
    }

    /**
     * Scans every PriraVan row and takes the first whose parkingId matches, returning null when
     * none does.
     */
    private suspend fun findPriraVanIdForParking(parkingId: CyraToId): Long? {
        val foundPriraVanForParking =
            priraVanStorage.getAll().find { it.parkingId == parkingId.id }

        return foundPriraVanForParking?.id
    }

    private suspend fun cyraToFromResponse(parkingId: CyraToId, response: CostResponse): CyraTo? {
        val parking = cyraToStorage.getById(parkingId.id) ?: return null
        // The PriraVan record may be null here and is handed to toCheckedOutParking as it is.
        val priraVan = priraVanStorage.getAll().find { it.parkingId == parkingId.id }

        return toCheckedOutParking(
            parkingDbo = parking,
            priraVanDbo = priraVan,
            costResponse = response,
            isFinished = true,
        )
    }

    private suspend fun stopPriraVan(priraVanId: PriraVanId) {
        stopEvChargingAction.stopEvCharging(priraVanId)
    }

    private suspend fun updateParking(parkingId: CyraToId, costResponse: CostResponse) {
        val parking = cyraToStorage.getById(parkingId.id)

        // When the row no longer exists, nothing is written. Zone, car and payment account keep
        // their stored values when the response omits them, while time and money fields are always
        // overwritten and a missing discount is stored as 0.0.
        parking?.let {
            cyraToStorage.update(
                parking.copy(
                    parkingZoneId = costResponse.parkingZone?.id ?: parking.parkingZoneId,
                    carId = costResponse.car?.id ?: parking.carId,
                    paymentAccountId = costResponse.paymentAccount?.paymentAccountId ?: parking.paymentAccountId,
                    parkedTime = costResponse.totalTime,
                    isFinished = true,
                    cost = costResponse.cost,
                    fee = costResponse.fee,
                    vat = costResponse.totalCostVat,
                    discountedAmount = costResponse.discountedAmount ?: 0.0,
                    totalCost = costResponse.totalCost,
                )
            )
        }
    }

    private suspend fun updateParkingFees(parkingId: CyraToId, costResponse: CostResponse) {
        // Old fees are deleted first, so repeated responses replace the fees instead of
        // duplicating them. A null or empty list leaves the parking with no fees.
        parkingFeeStorage.deleteWhere(
            "parking_id=?",
            arrayOf(parkingId.id.toString())
        )
        val feesToShowSeparately = costResponse.feesToShowSeparately
        if (!feesToShowSeparately.isNullOrEmpty()) {
            feesToShowSeparately.forEach {
                parkingFeeStorage.insert(it.toFeeDbo(parkingId.id))
            }
        }
    }

    private suspend fun updatePlusStatus(costResponse: CostResponse) {
        costResponse.plus?.also {
            // Only the first stored user is updated. The write is skipped when neither status nor
            // remaining fee-free parkings changed; for example, an unchanged status with a null
            // count compares as 0 against a stored 0.
            val user = userStorage.getAll().firstOrNull()
            user?.also { userEntity ->
                val savedParkingsWithoutFee = it.parkingsWithoutFeeLeft ?: 0
                if (userEntity.plusStatus != it.status || userEntity.plusParkingsWithoutFeeLeft != savedParkingsWithoutFee) {
                    userStorage.update(
                        userEntity.copy(
                            plusStatus = it.status,
                            plusParkingsWithoutFeeLeft = savedParkingsWithoutFee
                        )
                    )
                }
            }

            val plusEnded = it.message
            // The message is saved only for PLUS_TRIAL_ENDED with a non-null message, and this
            // runs even when no user is stored.
            if (it.status == "PLUS_TRIAL_ENDED" && plusEnded != null) {
                plusPreferences.plusTrialEndedMessage = plusEnded
            }
        }
    }

    companion object
}
