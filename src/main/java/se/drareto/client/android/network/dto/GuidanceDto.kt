/*
 * Serializable spot availability with free and total spot counts and an open flag, none nullable.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GuidanceDto(
    val availableSpots: Int,
    val totalSpots: Int,
    val open: Boolean
)
