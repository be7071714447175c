/*
 * Serializable request body carrying email, telephone, password and a newsletter opt-in flag, all
 * required.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class TransitionFromExpressToLegacyAccountBody(
    val email: String,
    val telephone: String,
    val password: String,
    val newsletter: Boolean,
)
