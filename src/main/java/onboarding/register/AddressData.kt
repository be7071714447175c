/*
 * Structured address parts, street through country code, each one nullable.
 */
package onboarding.register

data class AddressData(
    val street: String?,
    val streetNumber: String?,
    val zipCode: String?,
    val city: String?,
    val countryCode: String?
)
