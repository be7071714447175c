/*
 * Holds customer service contact data, with opening hours as day and time text pairs.
 * isValidPhoneNumber requires both the dialled and the displayed number to be non-empty.
 */
package customerservice.model

/**
 * Customer service contact details for the user's country.
 */
data class ContactInformation(
    val phoneNumber: PhoneNumber?,
    val emailAddress: String,
    val faqLink: String,
    val openingHours: List<OpeningHours>,
)

data class OpeningHours(
    val day: String,
    val time: String,
)

/**
 * phoneNumber is what is dialled; displayablePhoneNumber is what is shown.
 */
data class PhoneNumber(
    val phoneNumber: String,
    val displayablePhoneNumber: String,
)

fun PhoneNumber.isValidPhoneNumber(): Boolean =
    phoneNumber.isNotEmpty() && displayablePhoneNumber.isNotEmpty()
