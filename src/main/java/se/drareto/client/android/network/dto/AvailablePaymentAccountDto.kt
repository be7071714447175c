/*
 * Serializable payment account option in which type must be a non-null string and description may
 * be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AvailablePaymentAccountDto(val type: String, val description: String?)
