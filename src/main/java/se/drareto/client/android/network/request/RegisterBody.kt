/*
 * Bundles country code, email, telephone, password and a newsletter flag into one
 * kotlinx-serializable request body.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class RegisterBody(
        val countryCode: String,
        val email: String,
        val telephone: String,
        val password: String,
        val newsletter: Boolean
)
