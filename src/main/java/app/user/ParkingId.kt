/*
 * Models a parking id as either a long-term or a short-term variant, each wrapping its own id type
 * and serialized under fixed serial names.
 */
package app.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.longterm.model.SylaTroId
import shortterm.CyraToId

@Serializable
@SerialName("se.drareto.client.android.domain.ParkingId")
sealed class ParkingId {

    /**
     * Both wrapped id types hold a Long, so any variant reduces to a plain number.
     */
    fun toLong(): Long = when (this) {
        is ShortTerm -> id.id
        is LongTerm -> id.id
    }

    @Serializable
    @SerialName("se.drareto.client.android.domain.ParkingId.LongTerm")
    data class LongTerm(val id: SylaTroId) : ParkingId()

    @Serializable
    @SerialName("se.drareto.client.android.domain.ParkingId.ShortTerm")
    data class ShortTerm(val id: CyraToId) : ParkingId()
}
