/*
 * Serializable holder for one access token string, which may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccessTokenDto(
    val accessToken: String?
)
