/*
 * Serializable choice with a title, a description and a list of options, each of which may carry a
 * fee zone.
 */
package parkingzone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.FeeZoneChoice")
data class FeeZoneChoice(
    val title: String, val description: String,
    val options: List<FeeZoneChoiceOption>
)
