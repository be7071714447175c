/*
 * Declares the suspend operations for a short-term parking session: starting it, preparing and
 * updating its time, extending, stopping, fetching from the server, and saving, reading or
 * deleting a stored copy, plus estimating its likely cost. Starting, updating and estimating
 * report through result wrappers rather than throwing. Callers must run every method from a
 * coroutine.
 */
package cyrato

import action.Result
import app.cost.CostInformation
import app.directpayment3.ReservationInfo
import directpayment.PaymentResult
import evcharging.EvChargePointId
import parkingzone.FeeZoneId
import se.drareto.client.android.network.dto.CyraToDto
import shortterm.ParkingSessionData
import shortterm.CyraTo
import shortterm.CyraToId
import vehicle.VehicleId
import zone.Zone
import zone.ZoneId
import app.payment.ext.PaymentAccountId

interface CyraToRepository {
  /**
   * stopMode defaults to StopMode.Normal, so callers pass a mode only for a non-normal stop.
   */
  suspend fun stopCyraTo(parkingId: CyraToId, stopMode: StopMode = StopMode.Normal): StopCyraToResult

  suspend fun getCurrentUser()

  suspend fun getAccountInfo()

  suspend fun getParkingSession(parkingId: CyraToId): ApiResult

  suspend fun startCyraTo(parkingZoneId: Long, feeZoneId: Long, carId: Long, sessionData: ParkingSessionData, paymentAccountId: String, deviceData: String): PaymentResult<ReservationInfo>

  suspend fun updateCyraTo(parking: CyraTo, sessionData: ParkingSessionData, comment: String): PaymentResult<ReservationInfo>

  suspend fun prepareCyraTo(parking: CyraTo, sessionData: ParkingSessionData): ChangeCyraToTimeoutResult

  suspend fun deleteCyraTo(parkingId: CyraToId)

  suspend fun saveCyraTo(parking: CyraToDto)

  /**
   * The nullable return means callers must handle a parking id with no session.
   */
  suspend fun getCyraTo(parkingId: Long): CyraTo?

  suspend fun getActiveShortTermParkings(): List<CyraTo>

  /**
   * Unlike startCyraTo, which returns a PaymentResult, this start reports through
   * StartCyraToResult; chargePointId and approvedDiscountId may be null.
   */
  suspend fun startParkingWithPayment(
    zone: Zone,
    feeZoneId: Long,
    vehicleId: Long,
    parkingSessionData: ParkingSessionData,
    paymentAccountId: String,
    chargePointId: EvChargePointId?,
    approvedDiscountId: String?
  ): StartCyraToResult

  /**
   * The probable cost; feeZoneId, startTime, carId and paymentAccountId may be null.
   */
  suspend fun modifyCyraTo(
    parkingZoneId: ZoneId,
    feeZoneId: FeeZoneId?,
    sessionData: ParkingSessionData,
    startTime: Long?,
    carId: VehicleId?,
    paymentAccountId: PaymentAccountId?
  ): Result<CostInformation>

  /**
   * Result<Unit?> carries only success or failure, with no payload.
   */
  suspend fun extendParking(parkingId: Long, comment: String): Result<Unit?>
}
