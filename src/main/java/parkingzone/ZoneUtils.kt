/*
 * Serializable inline wrapper around a Long id, used as ParkingZoneFee's id and printed as
 * LongTermFeeId.
 */
package parkingzone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.LongTermFeeId")
@JvmInline
value class ZoneUtils(val id: Long) {
    override fun toString(): String = "LongTermFeeId(id=$id)"
}
