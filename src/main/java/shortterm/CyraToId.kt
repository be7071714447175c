/*
 * Wraps a Long id in an inline value class with a fixed serial name.
 */
package shortterm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.shortterm.CyraToId")
@JvmInline
value class CyraToId(
    val id: Long,
)
