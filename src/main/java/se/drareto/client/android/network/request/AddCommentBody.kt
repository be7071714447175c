/*
 * Serializable request body wrapping a single comment string for sending.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class AddCommentBody(
    val comment: String
)
