/*
 * Serializable driver record for a receipt; only the id is non-nullable.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptDriverDto(
    val id: Long,
    val name: String?,
    val email: String?,
    val phoneNumber: String?
)
