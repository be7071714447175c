/*
 * Wraps the message id string in an inline value class, with create and unwrap converting in
 * either direction.
 */
package messages

import kotlinx.serialization.Serializable

/**
 * Server id of a message.
 */
@Serializable
@JvmInline
value class MessageId(val value: String) {
    companion object {
        fun create(value: String) = MessageId(value)
        fun unwrap(id: MessageId) = id.value
    }
}
