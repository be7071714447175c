/*
 * Serializable pairing of one parking fee id with its count.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SylaTroFeeDto(
    val parkingFeeId: Long,
    val parkingFeeCount: Int
)
