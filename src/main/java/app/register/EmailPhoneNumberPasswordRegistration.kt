/*
 * Holds one registration's country code, email, phone number, password and newsletter opt-in flag,
 * serialized together as a single object.
 */
package app.register

import kotlinx.serialization.Serializable

@Serializable
data class EmailPhoneNumberPasswordRegistration(
    val countryCode       : CountryCode,
    val emailAddress      : EmailAddress,
    val phoneNumber       : PhoneNumber,
    val password          : Password,
    val newsletter        : Boolean,
)
