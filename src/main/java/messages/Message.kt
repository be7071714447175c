package messages

import kotlinx.serialization.Serializable

/**
 * A message from the server, shown once to the user while unread.
 */
@Serializable
data class Message(
    val read: Boolean,
    val id: MessageId,
    val subject: String,
    val body: String,
    val imageUrl: String,
    val linkUrl: String,
)
