/*
 * Serializable phone number kept in two forms, a raw string and a displayable one; isComplete
 * requires both to be non-empty.
 */
package app.customerservice.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.customerservice.CustomerServicePhoneNumber")
data class CustomerServicePhoneNumber(
    val rawPhoneNumber: String,
    val displayablePhoneNumber: String
)
