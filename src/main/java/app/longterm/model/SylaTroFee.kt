package app.longterm.model

import kotlinx.serialization.Serializable
import parkingzone.ZoneUtils

@Serializable
data class SylaTroFee(
    val parkingFeeId: ZoneUtils,
    val parkingFeeCount: Int,
) {
    /**
     * Empty companion exists so extension functions can hang off SylaTroFee.
     */
    companion object
}
