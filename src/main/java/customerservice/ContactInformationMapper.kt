/*
 * Converts customer service network DTOs into model objects: the contact mapper hands the nested
 * phone number and each opening-hours entry to the two smaller mappers, and missing strings or
 * lists become empty values.
 */
package customerservice

import customerservice.model.ContactInformation
import customerservice.model.OpeningHours
import customerservice.model.PhoneNumber
import se.drareto.client.android.network.dto.CustomerServiceContactInformationDto
import se.drareto.client.android.network.dto.CustomerServiceOpeningHoursDto
import se.drareto.client.android.network.dto.CustomerServicePhoneNumberDto

/**
 * The phone number stays null when absent, while missing emails, links and lists become empty
 * values.
 */
fun CustomerServiceContactInformationDto.toContactInformation() = ContactInformation(
    phoneNumber = phoneNumber?.toPhoneNumber(),
    emailAddress = emailAddress ?: "",
    faqLink = faqLink ?: "",
    openingHours = openingHours?.map { it.toOpeningHours() } ?: emptyList()
)

/**
 * Copies day and time as they are, with no defaulting.
 */
fun CustomerServiceOpeningHoursDto.toOpeningHours() = OpeningHours(
    day = day,
    time = time
)

fun CustomerServicePhoneNumberDto.toPhoneNumber() = PhoneNumber(
    phoneNumber = phoneNumber ?: "",
    displayablePhoneNumber = displayablePhoneNumber ?: ""
)
