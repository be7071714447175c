/*
 * Wraps raw sign-up strings in their typed value classes and builds an email, phone and password
 * registration request.
 */
package onboarding.register

import app.register.CountryCode
import app.register.EmailAddress
import app.register.EmailPhoneNumberPasswordRegistration
import app.register.Password
import app.register.PhoneNumber

object RegistrationRequestFactory {

    fun createRegistrationRequest(countryCode: String,
                                  emailAddress: String,
                                  phoneNumber: String,
                                  password: String,
                                  newsletterOptIn: Boolean): EmailPhoneNumberPasswordRegistration {
        // Order must match the constructor: country code, email, phone, password, then the
        // newsletter flag; strings are wrapped as given, unchecked here.
        return EmailPhoneNumberPasswordRegistration(
            CountryCode(countryCode),
            EmailAddress(emailAddress),
            PhoneNumber(phoneNumber),
            Password(password),
            newsletterOptIn)
    }
}
