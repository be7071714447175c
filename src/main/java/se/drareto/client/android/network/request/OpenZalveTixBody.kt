/*
 * Wraps one name string as a kotlinx-serializable request body.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class OpenZalveTixBody(val name: String)
