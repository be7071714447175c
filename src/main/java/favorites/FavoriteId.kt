/*
 * Inline wrapper that gives favorite ids their own type while serializing as the bare Long.
 */
package favorites

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.favorite.FavoriteId")
@JvmInline
value class FavoriteId(
    val id: Long,
)
