/*
 * Serializable payload carrying a uuid, password and country code.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class RegisterSolteTraBody(
    val uuid: String,
    val password: String,
    val countryCode: String
)
