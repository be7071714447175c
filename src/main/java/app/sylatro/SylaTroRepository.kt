package app.sylatro

import action.Result
import directpayment.PaymentResult
import app.directpayment3.ReservationInfo
import app.longterm.model.SylaTro
import app.longterm.model.SylaTroFee
import app.longterm.model.SylaTroTimeoutAndCost
import se.drareto.client.android.network.dto.SylaTroDto
import vehicle.VehicleId

/**
 * Storage and server operations for long-term parkings, keyed by the server id.
 */
interface SylaTroRepository {
    suspend fun clearLongTermParkings()
    /**
     * Returns the long-term app.sylatro.Result rather than Result, so callers handle its own outcome
     * cases.
     */
    suspend fun createSylaTro(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        fees: List<SylaTroFee>,
        paymentAccountId: String,
        previousParkingId: Long,
        subscription: Boolean,
        approvedDiscountId: String
    ): app.sylatro.Result<SylaTro>

    /**
     * Same inputs as createSylaTro plus a comment, but returns a payment outcome carrying
     * reservation info.
     */
    suspend fun createSylaTroWithFees(
        parkingZoneId: Long,
        feeZoneId: Long,
        carId: Long,
        fees: List<SylaTroFee>,
        paymentAccountId: String,
        previousParkingId: Long,
        subscription: Boolean,
        approvedDiscountId: String,
        comment: String
    ): PaymentResult<ReservationInfo>

    suspend fun deleteSylaTro(serverId: Long)
    suspend fun deleteLongTermParkings()
    /**
     * Moves the ticket to another vehicle.
     */
    suspend fun extendSylaTro(serverId: Long, vehicleId: Long): Result<SylaTro>
    suspend fun fetchSylaTro(serverId: Long): Result<SylaTro>
    suspend fun getLongTermParkings(): List<SylaTro>
    /**
     * Reads stored data only and returns null when nothing matches; fetchSylaTro asks the
     * server instead.
     */
    suspend fun loadSylaTro(serverId: Long): SylaTro?
    suspend fun saveSylaTro(dto: SylaTroDto)
    /**
     * Returns a Result so a failed update can be reported to the caller.
     */
    suspend fun setPurchaseId(serverId: Long, purchaseId: String): Result<Unit>
    suspend fun updateSylaTro(
        serverId: Long,
        feeZoneId: Long,
        vehicleId: VehicleId?,
        fees: List<SylaTroFee>,
        paymentAccountId: String?,
        ticketName: String?
    ): Result<SylaTroTimeoutAndCost>
}
