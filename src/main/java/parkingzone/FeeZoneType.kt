/*
 * Sealed, serializable type that says which fee setup applies: no fee zone, one fixed FeeZone, or
 * a FeeZoneChoice to pick from. Each subtype's fixed serial name lets polymorphic encoding tell
 * them apart.
 */
package parkingzone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.FeeZoneType")
sealed class FeeZoneType {
    /**
     * A singleton case that holds no data.
     */
    @Serializable
    @SerialName("se.drareto.client.android.domain.parkingzone.FeeZoneType.NoFeeZone")
    data object NoFeeZone : FeeZoneType()

    @Serializable
    @SerialName("se.drareto.client.android.domain.parkingzone.FeeZoneType.RegularFeeZone")
    data class RegularFeeZone(val feeZone: FeeZone) : FeeZoneType()

    @Serializable
    @SerialName("se.drareto.client.android.domain.parkingzone.FeeZoneType.FeeZoneChoiceType")
    data class FeeZoneChoiceType(val feeZoneChoice: parkingzone.FeeZoneChoice) : FeeZoneType()
}
