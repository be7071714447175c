/*
 * Serializable request body that carries only a single required email string.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateEmailBody(val email: String)
