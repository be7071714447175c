/*
 * Serializable customer service contact details: an optional phone number, an email address, an
 * FAQ link and a list of opening-hours entries, under a fixed serial name.
 */
package app.customerservice.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.customerservice.CustomerServiceContactInformation")
data class CustomerServiceContactInformation(
    val phoneNumber: CustomerServicePhoneNumber?,
    val emailAddress: String,
    val faqLink: String,
    val openingHours: List<CustomerServiceOpeningHours>
)
