/*
 * Implements MessageRepository by handing each call to a new single-use action built from the same
 * five dependencies.
 */
package messages.data

import action.Result
import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import messages.Message
import messages.MessageId
import user.UserDbo

internal class MessageRepositoryImpl(
    coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : MessageRepository {

    private val dispatcher: CoroutineDispatcher = coroutineDispatcher

    override suspend fun getMessages(): Result<List<Message>> {
        // The arguments follow the actions' constructor order: dispatcher, debug settings, user
        // storage, HTTP client and version code.
        return GetMessagesAction(dispatcher, debugPreferences, userStorage, httpClient, versionCode).getMessages()
    }

    override suspend fun markMessageAsRead(messageId: MessageId): Result<Unit> {
        // The action's result, including Failure when no user is stored, is returned unchanged.
        return MarkMessageReadAction(
            dispatcher, debugPreferences, userStorage, httpClient, versionCode
        ).markMessageAsRead(messageId)
    }
}
