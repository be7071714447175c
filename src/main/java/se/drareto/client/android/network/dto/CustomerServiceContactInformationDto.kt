/*
 * Serializable customer-service contact details in which every field, including the nested phone
 * number and opening-hours list, is nullable.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CustomerServiceContactInformationDto(
    val phoneNumber: CustomerServicePhoneNumberDto?,
    val emailAddress: String?,
    val faqLink: String?,
    val openingHours: List<CustomerServiceOpeningHoursDto>?,
)
