/*
 * An inbox message in which every field, the id and the read flag included, is nullable.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MessageDto(
    val id: String?,
    val isRead: Boolean?,
    val subject: String?,
    val body: String?,
    val imageUrl: String?,
    val linkUrl: String?,
)
