/*
 * Serializable start and end pair, where end is null when none is set.
 */
package evcharging

import kotlinx.serialization.Serializable

@Serializable
data class PriraVanDuration(
    val start: Long,
    val end: Long?,
)
