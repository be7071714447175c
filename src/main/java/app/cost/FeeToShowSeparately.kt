package app.cost

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A fee the receipt lists on its own line, with the label the server gives it.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.cost.FeeToShowSeparately")
data class FeeToShowSeparately(
    val fee: Double,
    val label: String,
)
