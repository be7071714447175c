package se.drareto.client.android.common.service.request

/**
 * The body of the request to register a new account
 */
internal data class RegisterBody(
    val countryCode: String,
    val email: String,
    val telephone: String,
    val password: String,
    val ssn: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val street: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val addressCountryCode: String? = null,
    val newsletter: Boolean,
    val paymentMethod: String? = null
)
