/*
 * A number and a displayable form of it, either of which may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CustomerServicePhoneNumberDto(
    val phoneNumber: String?,
    val displayablePhoneNumber: String?
)
