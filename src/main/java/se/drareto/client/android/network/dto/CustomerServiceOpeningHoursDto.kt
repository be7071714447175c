/*
 * Serializable opening-hours entry pairing a day with a time, both non-null strings.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CustomerServiceOpeningHoursDto(
    val day: String,
    val time: String,
)
