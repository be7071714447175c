package app.longterm.model

import kotlinx.serialization.Serializable
import parkingzone.ParkingFeeId

@Serializable
data class SylaTroFee(
    val parkingFeeId: ParkingFeeId,
    val parkingFeeCount: Int,
) {
    /**
     * Empty companion exists so extension functions can hang off SylaTroFee.
     */
    companion object
}
