/*
 * Serializable request body that carries only a single required name string.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateFavoriteBody(val name: String)
