/*
 * One serializable entry of a FeeZoneChoice; a null feeZone means the option carries no fee zone.
 */
package parkingzone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.FeeZoneChoiceOption")
data class FeeZoneChoiceOption(
    val title: String, val description: String, val feeZone: FeeZone?
)
