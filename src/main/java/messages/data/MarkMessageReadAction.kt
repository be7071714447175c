/*
 * Marks one message as read on the server for the first stored account, authenticating the same
 * way as the message fetch. Any Success gives Unit because the response body is ignored, and HTTP
 * and network failures go to the handlers inherited from BaseAction.
 */
package messages.data

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result as ResultDto
import app.api.Result.HttpError
import app.api.Result.NetworkError
import app.api.Result.Success
import app.debugsettings2.DebugSettings
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import messages.MessageId
import user.UserDbo

internal class MarkMessageReadAction(
    coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<Unit>() {

    private val dispatcher: CoroutineDispatcher = coroutineDispatcher

    suspend fun markMessageAsRead(messageId: MessageId): Result<Unit> {

        // An empty account store fails at once, before any request is made.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authUser = AuthUser(user.username, user.password)
        val draretoApi = httpClient.authenticate(dispatcher, debugPreferences, versionCode, authUser)

        // The API call takes the unwrapped value, so the typed MessageId is unwrapped first.
        val _messageId = MessageId.unwrap(messageId)
        // The result is typed ResultDto<*> because only its variant is used, never its payload.
        return when (val response: ResultDto<*> = draretoApi.markMessageRead(_messageId)) {
            is Success -> {
                Result.Success(Unit)
            }

            is HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is NetworkError -> handleNetworkError()
        }
    }
}
