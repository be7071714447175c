/*
 * Converts a network message DTO into a Message, putting a default in place of each null field:
 * false for read and an empty string for the others.
 */
package messages.data

import messages.Message
import messages.MessageId
import se.drareto.client.android.network.dto.MessageDto

internal object MessageDtoMapper {
    fun toMessage(dto: MessageDto): Message {
        return Message(
            read = dto.isRead ?: false,
            id = MessageId.create(dto.id ?: ""),
            subject = dto.subject ?: "",
            body = dto.body ?: "",
            imageUrl = dto.imageUrl ?: "",
            linkUrl = dto.linkUrl ?: ""
        )
    }
}
