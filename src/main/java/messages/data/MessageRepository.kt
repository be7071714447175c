/*
 * Contract for loading messages and for marking one message read, each returning an action Result.
 */
package messages.data

import action.Result
import messages.Message
import messages.MessageId

interface MessageRepository {
    suspend fun getMessages(): Result<List<Message>>
    suspend fun markMessageAsRead(messageId: MessageId): Result<Unit>
}
