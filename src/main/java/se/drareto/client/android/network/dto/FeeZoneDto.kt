/*
 * Serializable fee zone record holding its fees, currency, timeout limits and authorization; only
 * id is non-null, so code reading the other fields must handle null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeeZoneDto(
    val id: Long,
    val currency: CurrencyDto?,
    val description: String?,
    val amountForOtherTimes: Double?,
    val parkingFees: List<FeeDto>?,
    val currentFeeId: Long?,
    val maxTimeoutMinutes: Int?,
    val defaultTimeoutMinutes: Int?,
    val authorization: ApplicationAuthorizationDto?
)
