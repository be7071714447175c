/*
 * A closed set of three message kinds that share only their text. Each class carries its own
 * SerialName, which the serialized form uses to name the type, so changing one changes the encoded
 * data.
 */
package zone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A message the server attaches to a zone; the type decides how it is shown.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.zone.DisplayMessage")
sealed class DisplayMessage {
    abstract val text: String

    @Serializable
    @SerialName("se.drareto.client.android.domain.zone.DisplayMessage.Anpr")
    data class Anpr(override val text: String) : DisplayMessage()

    @Serializable
    @SerialName("se.drareto.client.android.domain.zone.DisplayMessage.AnprLight")
    data class AnprLight(override val text: String) : DisplayMessage()

    @Serializable
    @SerialName("se.drareto.client.android.domain.zone.DisplayMessage.Other")
    data class Other(override val text: String) : DisplayMessage()
}
